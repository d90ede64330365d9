package BrameNia;

import java.util.ArrayList;

/**
 * A plain ArrayList under its own name; it adds nothing.
 */
public class ColumnList<T> extends ArrayList<T> {
}
