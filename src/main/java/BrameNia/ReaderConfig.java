/*
 * Configuration that a reader opens on a connection, with a prefix.
 */
package BrameNia;

interface ReaderConfig {
   void open(ConnectionContext context) throws RegistryLookupException;

   String getPrefix();
}
