/*
 * An ArrayList under its own name; it adds no members.
 */
package BrameNia;

import java.util.ArrayList;

public class NodeList<T> extends ArrayList<T> {
}
