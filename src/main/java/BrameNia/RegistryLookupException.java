/*
 * Checked exception that keeps the message and cause it wraps.
 */
package BrameNia;

public class RegistryLookupException extends Exception {
   public RegistryLookupException(final String message, final Throwable cause) {
      super(message, cause);
   }
}
