/*
 * Holds a parsed SELECT's column list, table and WHERE condition, all fixed at construction, and
 * reports itself as SELECT.
 */
package BrameNia;

import java.util.List;

public class SelectStatement extends SqlStatement {
   private final List<String> columns;
   private final String tableName;
   private final Condition where;

   // columns is empty for *; where is null without a WHERE clause.
   public SelectStatement(final List<String> columns, final String tableName, final Condition where) {
      this.columns = columns;
      this.tableName = tableName;
      this.where = where;
   }

   public StatementType getType() {
      return StatementType.SELECT;
   }

   /**
    * Overrides the base's null, so callers holding a SqlStatement reach the SELECT without a cast.
    */
   public SelectStatement getSelect() {
      return this;
   }

   public List<String> getColumns() {
      return this.columns;
   }

   public String getTableName() {
      return this.tableName;
   }

   public Condition getWhere() {
      return this.where;
   }
}
