/*
 * A binary condition node that joins two conditions with an operator string; it only holds the
 * parts, and whatever walks the tree reads them through the getters.
 */
package BrameNia;

/**
 * left AND right, or left OR right.
 */
public class LogicalCondition implements Condition {
   private final String operator;
   private final Condition left;
   private final Condition right;

   public LogicalCondition(final String operator, final Condition left, final Condition right) {
      this.operator = operator;
      this.left = left;
      this.right = right;
   }

   public String getOperator() {
      return this.operator;
   }

   public Condition getLeft() {
      return this.left;
   }

   public Condition getRight() {
      return this.right;
   }
}
