/*
 * Shared reader state: prepare takes the connection settings and session from a ConnectionContext,
 * and the other fields hold column metadata, a date-time format and flags for lazy loading,
 * navigation binding and setup.
 */
package BrameNia;

abstract class BaseReader {
   protected ConnectionSettings settings;
   protected Session session;
   protected ColumnInfo[] metadata;
   /**
    * Lazy loading starts on; every other flag starts false.
    */
   protected boolean lazyLoad = true;
   protected boolean bindOnNavigations;
   protected boolean configured;
   protected boolean binding;
   protected String dateTimeFormat;

   /**
    * Until this runs, settings and session stay null unless a subclass sets them.
    */
   protected void prepare(final ConnectionContext context) throws RegistryLookupException {
      this.settings = context.getProperties();
      this.session = context.getSession();
   }

   protected void setBinding(final boolean binding) {
      this.binding = binding;
   }

   protected void setDateTimeFormat(final String format) {
      this.dateTimeFormat = format;
   }

   // Runs last in a reader's configuration; readers that need more setup override it.
   protected void completeSetup(final ConnectionContext context) throws RegistryLookupException {
   }
}
