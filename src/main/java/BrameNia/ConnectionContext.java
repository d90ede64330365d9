package BrameNia;

/**
 * A connection to one table: the connection properties, the table and the session.
 */
public class ConnectionContext {
   private final ConnectionSettings properties;
   private final String table;
   /**
    * Every context gets its own new Session.
    */
   private final Session session = new Session();

   public ConnectionContext(final ConnectionSettings properties, final String table) {
      this.properties = properties;
      this.table = table;
   }

   public ConnectionSettings getProperties() {
      return this.properties;
   }

   public String getTable() {
      return this.table;
   }

   Session getSession() {
      return this.session;
   }
}
