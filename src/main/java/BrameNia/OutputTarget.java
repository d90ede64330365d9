package BrameNia;

/**
 * Where written records go; callers supply the implementation.
 */
public interface OutputTarget {
}
