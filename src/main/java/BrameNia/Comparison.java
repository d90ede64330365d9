/*
 * Holds one WHERE test; ConditionUtil turns it into an OData filter term and collects its value
 * when the operator is =.
 */
package BrameNia;

/**
 * column operator literal; the operator is one of = <> < > <= >=.
 */
public class Comparison implements Condition {
   private final String column;
   private final String operator;
   /**
    * The literal side, read through getValue().
    */
   private final ValueHolder right;

   public Comparison(final String column, final String operator, final ValueHolder right) {
      this.column = column;
      this.operator = operator;
      this.right = right;
   }

   public String getColumn() {
      return this.column;
   }

   public String getOperator() {
      return this.operator;
   }

   public ValueHolder getRightOperand() {
      return this.right;
   }
}
