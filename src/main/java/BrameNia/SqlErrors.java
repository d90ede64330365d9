/*
 * Builds a DataException for source, with the message formatted from args by Errors.format.
 */
package BrameNia;

class SqlErrors {
   public static DataException create(final String source, final String message, final Object[] args) {
      return new DataException(source, Errors.format(message, args));
   }
}
