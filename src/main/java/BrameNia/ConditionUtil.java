/*
 * Walks a WHERE tree of LogicalCondition, Comparison and InCondition nodes in two ways: collecting
 * the literal values tested against one column, and rewriting the whole tree as an OData $filter
 * string. Both recurse into both sides of each LogicalCondition.
 */
package BrameNia;

import java.util.List;

class ConditionUtil {
   // Adds the text of every value that the condition compares column with, by = or IN.
   public static void collectValues(final Condition where, final List<String> values, final String column) {
      // Both sides are visited whatever the operator, so OR and AND alike add values.
      if (where instanceof LogicalCondition) {
         collectValues(((LogicalCondition)where).getLeft(), values, column);
         collectValues(((LogicalCondition)where).getRight(), values, column);
      } else if (where instanceof Comparison) {
         Comparison comparison = (Comparison)where;
         // Only = counts; a Comparison with <, <> or another column adds nothing.
         if ("=".equals(comparison.getOperator()) && TextUtil.isEqual(comparison.getColumn(), column)) {
            values.add(comparison.getRightOperand().getValue().asString(null));
         }
      } else if (where instanceof InCondition && TextUtil.isEqual(((InCondition)where).getColumn(), column)) {
         for (ValueHolder value : ((InCondition)where).getValues()) {
            values.add(value.getValue().asString(null));
         }
      }
   }

   // The condition as an OData $filter expression.
   public static String toFilter(final Condition condition) {
      if (condition instanceof LogicalCondition) {
         LogicalCondition logical = (LogicalCondition)condition;
         // Each side is parenthesized so nesting keeps its grouping; a = 1 AND b = 'x' gives (a eq
         // 1) and (b eq 'x').
         return "(" + toFilter(logical.getLeft()) + ") " + logical.getOperator().toLowerCase() + " (" + toFilter(logical.getRight()) + ")";
      }
      if (condition instanceof InCondition) {
         StringBuilder res = new StringBuilder();
         for (ValueHolder value : ((InCondition)condition).getValues()) {
            // Values become eq terms joined by or, without parentheses: c IN (1, 2) gives c eq 1
            // or c eq 2; an empty list gives an empty string.
            res.append(res.length() == 0 ? "" : " or ").append(((InCondition)condition).getColumn()).append(" eq ").append(toLiteral(value));
         }
         return res.toString();
      }
      // Any other condition is cast as a Comparison; a type that is not one throws
      // ClassCastException.
      Comparison comparison = (Comparison)condition;
      // The operator's position in the list picks its OData name, so <= becomes le; an operator
      // outside the list gives index -1 and an ArrayIndexOutOfBoundsException.
      String operator = new String[]{"eq", "ne", "lt", "gt", "le", "ge"}[List.of("=", "<>", "<", ">", "<=", ">=").indexOf(comparison.getOperator())];
      return comparison.getColumn() + " " + operator + " " + toLiteral(comparison.getRightOperand());
   }

   private static String toLiteral(final ValueHolder value) {
      Object v = value.getValue().getObject();
      // Strings are quoted with inner quotes doubled, O'Neil becoming 'O''Neil'; other values use
      // String.valueOf, so null becomes the word null.
      return v instanceof String ? "'" + ((String)v).replace("'", "''") + "'" : String.valueOf(v);
   }
}
