package BrameNia;

/**
 * A WHERE condition: a Comparison, an InCondition, or a LogicalCondition of two others.
 */
public interface Condition {
}
