/*
 * A NodeList of column references, used for key and lookup column sets.
 */
package BrameNia;

public class ColumnSet extends NodeList<ColumnRef> {
}
