package BrameNia;

public class QueryRequest {
   private final SqlStatement statement;
   private final int tableCount;

   public QueryRequest(final SqlStatement statement, final int tableCount) {
      this.statement = statement;
      this.tableCount = tableCount;
   }

   public SqlStatement getStatement() {
      return this.statement;
   }
}
