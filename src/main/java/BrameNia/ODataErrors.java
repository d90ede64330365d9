/*
 * Builds a DataException with a code and a message formatted from its arguments.
 */
package BrameNia;

class ODataErrors {
   public static DataException create(final String code, final String message, final String... args) {
      return new DataException(code, Errors.format(message, (Object[])args));
   }
}
