package BrameNia;

/**
 * The provider of an OData service. A connection with ReadOnly=true only reads.
 */
public class ODataProvider extends NavigationListHandler {
   public static final int CAPABILITY_READ = 1;

   // Capability 1 reads; the others write (8 is UPSERT).
   public boolean supports(final int capability) {
      // Reading is always allowed; every other capability follows ReadOnly, which defaults to
      // false.
      return capability == CAPABILITY_READ || !this.properties.getBoolean("ReadOnly", false);
   }

   // The operations on the table; BULK_UPSERT is listed where the service's table isn't virtual.
   public String[] getOperations(final String table) {
      // A read-only connection lists SELECT only.
      if (!this.supports(8)) {
         return new String[]{"SELECT"};
      }
      boolean bulk;
      try {
         // A definition that can't be read gives no BULK_UPSERT.
         bulk = !"Virtual".equals(SchemaCache.getDefinition(this.properties, table).optString("TableType"));
      } catch (DataException e) {
         bulk = false;
      }
      return bulk ? new String[]{"SELECT", "INSERT", "UPDATE", "DELETE", "UPSERT", "BULK_UPSERT"} : new String[]{"SELECT", "INSERT", "UPDATE", "DELETE", "UPSERT"};
   }

   public String getProperty(final ProviderProperty property) {
      // Looked up by the constant's name, e.g. "BatchOperationMode".
      return this.properties.get(property.name());
   }
}
