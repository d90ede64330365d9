/*
 * Serves as both metadata source and reader factory for OData tables, taking the columns from
 * SchemaCache. load registers each column as an element map in the given settings. attach puts
 * this object in the session as the factory, and getMetadata returns what the last load fetched.
 */
package BrameNia;

/**
 * The metadata of an OData table, from the service's entity definitions; the readers' factory too.
 */
class ODataMetadataLoader implements MetadataSource, ReaderFactory {
   private ColumnInfo[] columns;

   public void load(final RequestContext p, final ConnectionSettings settings) throws DataException {
      // The request's 'query' attribute must hold a QueryHolder.
      this.columns = SchemaCache.getColumns(p.getProperties(), ((QueryHolder)p.getAttribute("query")).getQuery().getTableName());
      // New maps are numbered after any already in the settings, so earlier maps are kept.
      int count = settings.count("elementmap:name");
      for (ColumnInfo column : this.columns) {
         // A column is read from the JSON row by its internal column name, e.g. internal name
         // 'acct_id' gives path 'value/acct_id'.
         String path = "value/" + column.getProperty("other:internalcolumnname");
         settings.setAt("elementmap:name", column.getName(), count);
         // Columns named *_display read the service's formatted-value annotation of that property
         // instead of its raw value.
         settings.setAt("elementmap:path", column.getName().endsWith("_display") ? path + "@OData.Community.Display.V1.FormattedValue" : path, count++);
      }
   }

   /**
    * Null until load has run.
    */
   public ColumnInfo[] getMetadata(final RequestContext p) {
      return this.columns;
   }

   public void attach(final ConnectionContext context, final Session session) {
      session.put("factory", this);
   }

   public ColumnInfo[] loadMetadata(final ConnectionContext context) throws RegistryLookupException {
      try {
         return SchemaCache.getColumns(context.getProperties(), context.getTable());
      } catch (DataException e) {
         throw new RegistryLookupException(e.getMessage(), e);
      }
   }

   public static boolean supportsChangeTracking(final ConnectionSettings props, final String table) throws DataException {
      return SchemaCache.getDefinition(props, table).optBoolean("ChangeTrackingEnabled", false);
   }

   // nextdeltatoken = '<delta link>' is the one condition of a delta read.
   public static boolean isDeltaCondition(final ConnectionSettings props, final Condition condition, final String table) {
      return condition instanceof Comparison && "=".equals(((Comparison)condition).getOperator())
            && TextUtil.isEqual(((Comparison)condition).getColumn(), "nextdeltatoken");
   }
}
