/*
 * Prepares and checks an upsert that may run in bulk against a data provider. prepare resolves the
 * target and builds a lookup only when one is needed. validate adds a provider capability check to
 * the base rules. useBulkOperation chooses the bulk path from the operations the provider lists
 * for the target. The SQL-building hooks here return null, and executeSelect returns zero.
 */
package BrameNia;

class BulkUpsertStatement extends DmlStatement {
   protected void prepare() throws Exception {
      this.resolveTarget();
      if (this.hasLookup()) {
         this.lookup = this.createLookup();
      }

   }

   protected void validate() throws Exception {
      super.validate();
      // Fails only when all three hold: the statement is an upsert, the provider lacks capability
      // 8, and the target carries an upsert clause.
      if (this.upsert && !this.provider.supports(8) && this.target.getUpsertClause() != null) {
         throw SqlErrors.create("UpsertStatement", "The provider does not allow the \"{0}\" operation.", new Object[]{"UPSERT"});
      }
   }

   protected boolean useBulkOperation() {
      // Bulk mode needs BULK_UPSERT among the target's operations and a BatchOperationMode other
      // than General in any letter case, so a mode of "general" keeps the non-bulk path.
      return StringUtil.contains(this.provider.getOperations(this.target.getName()), "BULK_UPSERT") && !StringUtil.equalsIgnoreCase("General", this.provider.getProperty(ProviderProperty.BatchOperationMode));
   }

   protected int executeSelect(final ExecutionContext context, final SelectStatement select) throws Exception {
      return 0;
   }

   protected boolean hasUpsertColumns() {
      // Key columns exist only when the target, its upsert clause and that clause's key are all
      // non-null; getUpsertColumns applies the same chain and returns null otherwise.
      return this.target != null && this.target.getUpsertClause() != null && this.target.getUpsertClause().getKey() != null;
   }

   protected ColumnSet getUpsertColumns() {
      return this.target != null && this.target.getUpsertClause() != null && this.target.getUpsertClause().getKey() != null ? this.target.getUpsertClause().getKey().getColumns() : null;
   }

   protected String buildColumnList(final NodeList<ColumnRef> columns) throws Exception {
      return null;
   }

   protected String buildValueList(final NodeList<ColumnRef> columns, final Parameter[] parameters) throws Exception {
      return null;
   }

   protected String buildKeyCondition(final NodeList<ColumnRef> columns) throws Exception {
      return null;
   }
}
