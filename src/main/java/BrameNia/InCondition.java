/*
 * A column IN (values) condition: the column name and the list of values it is tested against,
 * kept as given.
 */
package BrameNia;

import java.util.List;

public class InCondition implements Condition {
   private final String column;
   private final List<ValueHolder> values;

   public InCondition(final String column, final List<ValueHolder> values) {
      this.column = column;
      this.values = values;
   }

   public String getColumn() {
      return this.column;
   }

   public List<ValueHolder> getValues() {
      return this.values;
   }
}
