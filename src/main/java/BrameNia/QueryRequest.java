/*
 * Pairs a SQL statement with a table count; getQuery casts the statement's select part to
 * SelectQuery.
 */
package BrameNia;

public class QueryRequest implements QueryHolder {
   private final SqlStatement statement;
   private final int tableCount;

   public QueryRequest(final SqlStatement statement, final int tableCount) {
      this.statement = statement;
      this.tableCount = tableCount;
   }

   public SqlStatement getStatement() {
      return this.statement;
   }

   public SelectQuery getQuery() {
      return (SelectQuery)this.statement.getSelect();
   }
}
