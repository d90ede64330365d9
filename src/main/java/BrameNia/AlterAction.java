/*
 * The kinds of change an ALTER TABLE can make; adding columns is the only one.
 */
package BrameNia;

public enum AlterAction {
   ADD_COLUMN
}
