package BrameNia;

import java.util.List;

class ConditionUtil {
   // Adds the text of every value that the condition compares column with, by = or IN.
   public static void collectValues(final Condition where, final List<String> values, final String column) {
      if (where instanceof LogicalCondition) {
         collectValues(((LogicalCondition)where).getLeft(), values, column);
         collectValues(((LogicalCondition)where).getRight(), values, column);
      } else if (where instanceof Comparison) {
         Comparison comparison = (Comparison)where;
         if ("=".equals(comparison.getOperator()) && TextUtil.isEqual(comparison.getColumn(), column)) {
            values.add(comparison.getRightOperand().getValue().asString(null));
         }
      } else if (where instanceof InCondition && TextUtil.isEqual(((InCondition)where).getColumn(), column)) {
         for (ValueHolder value : ((InCondition)where).getValues()) {
            values.add(value.getValue().asString(null));
         }
      }
   }
}
