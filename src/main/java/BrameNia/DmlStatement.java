package BrameNia;

/**
 * A statement that writes rows of one table through the OData provider.
 */
abstract class DmlStatement extends SqlStatement {
   protected ODataProvider provider;
   protected DmlTarget target;
   protected boolean upsert;
   protected boolean bulk;
   protected ColumnSet lookup;
   protected String tableName;
   protected NodeList<ColumnRef> columns = new NodeList<ColumnRef>();
   protected Parameter[] values = new Parameter[0];

   /**
    * Every subclass reports UPSERT unless it overrides this.
    */
   public StatementType getType() {
      return StatementType.UPSERT;
   }

   // Runs the statement with the context's provider.
   public int execute(final ExecutionContext context) throws Exception {
      // The order matters. resolveTarget needs provider, validate compares counts only after
      // prepare has run, and bulk is chosen after both.
      this.provider = context.getProvider();
      this.prepare();
      this.validate();
      this.bulk = this.useBulkOperation();
      return this.executeSelect(context, this.getSelect());
   }

   protected abstract void prepare() throws Exception;

   protected abstract boolean useBulkOperation();

   protected abstract int executeSelect(ExecutionContext context, SelectStatement select) throws Exception;

   protected void validate() throws Exception {
      // Each column needs exactly one value, so the two counts must match.
      if (this.columns.size() != this.values.length) {
         throw SqlErrors.create("DmlStatement", "The statement has {0} columns and {1} values.", new Object[]{this.columns.size(), this.values.length});
      }
   }

   // The target and its key come from the table's metadata.
   protected void resolveTarget() throws DataException {
      // Reads metadata with the provider's properties, so provider must be set first.
      ColumnInfo[] metadata = SchemaCache.getColumns(this.provider.properties, this.tableName);
      ColumnSet key = new ColumnSet();
      for (ColumnInfo column : metadata) {
         if (column.isKey()) {
            key.add(new ColumnRef(column.getName()));
         }
      }
      // A table without key columns gets no upsert clause.
      this.target = new DmlTarget(this.tableName, metadata, key.isEmpty() ? null : new UpsertClause(new TableKey(key)));
   }

   // True when a column of the statement is a lookup of the target.
   protected boolean hasLookup() {
      return !this.createLookup().isEmpty();
   }

   // The columns of the statement that are lookups of the target.
   protected ColumnSet createLookup() {
      // The target must already be set by resolveTarget, or this throws.
      ColumnSet res = new ColumnSet();
      for (ColumnRef column : this.columns) {
         for (ColumnInfo info : this.target.getColumns()) {
            // A column counts when its metadata has other:attributetype exactly "Lookup". A column
            // is added once for each metadata entry it matches.
            if (TextUtil.isEqual(info.getName(), column.getName()) && "Lookup".equals(info.getProperty("other:attributetype"))) {
               res.add(column);
            }
         }
      }
      return res;
   }
}
