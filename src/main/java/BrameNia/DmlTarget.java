package BrameNia;

/**
 * The table a DML statement writes, with its columns and, where it has a key, its upsert clause.
 */
class DmlTarget {
   private final String name;
   private final ColumnInfo[] columns;
   /**
    * Null when the table has no key columns.
    */
   private final UpsertClause upsertClause;

   public DmlTarget(final String name, final ColumnInfo[] columns, final UpsertClause upsertClause) {
      this.name = name;
      this.columns = columns;
      this.upsertClause = upsertClause;
   }

   public String getName() {
      return this.name;
   }

   public ColumnInfo[] getColumns() {
      return this.columns;
   }

   public UpsertClause getUpsertClause() {
      return this.upsertClause;
   }
}
