/*
 * Reader whose configure step prepares the base, applies binding and loading settings, attaches
 * the factory to the session and loads metadata before finishing setup. open does nothing, so
 * setup happens only through configure.
 */
package BrameNia;

public class ConfigurableReader extends BaseReader implements ReaderConfig {
   protected boolean bindEnabled = true;
   protected boolean trackChanges = true;

   public void open(final ConnectionContext context) throws RegistryLookupException {
   }

   protected void prepare(final ConnectionContext context) throws RegistryLookupException {
      super.prepare(context);
   }

   protected void configure(final ConnectionContext context, final ReaderFactory factory) throws RegistryLookupException {
      this.prepare(context);
      this.setBinding(this.bindEnabled);
      this.lazyLoad = false;
      // BindOnNavigations defaults to true when the setting is absent.
      this.bindOnNavigations = this.settings.getBoolean("BindOnNavigations", true);
      this.configured = true;
      this.setDateTimeFormat("yyyy-MM-dd'T'HH:mm:ss.fffZ");
      // The factory is attached to the session before metadata is loaded from it, and
      // completeSetup runs only after metadata is assigned.
      factory.attach(context, super.session);
      super.metadata = factory.loadMetadata(context);
      super.completeSetup(context);
   }

   public String getPrefix() {
      return "";
   }
}
