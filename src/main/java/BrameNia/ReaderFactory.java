package BrameNia;

interface ReaderFactory {
   /**
    * ODataMetadataLoader stores itself in the session under "factory".
    */
   void attach(ConnectionContext context, Session session) throws RegistryLookupException;

   // The columns of the context's table.
   ColumnInfo[] loadMetadata(ConnectionContext context) throws RegistryLookupException;
}
