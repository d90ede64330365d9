package BrameNia;

import java.util.List;

/**
 * A parsed SELECT as the providers read it.
 */
public class SelectQuery extends SelectStatement {
   public SelectQuery(final List<String> columns, final String tableName, final Condition where) {
      super(columns, tableName, where);
   }

   /**
    * The same as getWhere: null when the SELECT has no WHERE.
    */
   public Condition getCondition() {
      return this.getWhere();
   }
}
