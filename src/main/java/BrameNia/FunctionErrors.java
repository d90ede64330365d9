/*
 * Builds the DataException that function lookups and checks throw, tagged with the function name.
 */
package BrameNia;

class FunctionErrors {
   public static DataException create(final String function, final String message) {
      return new DataException(function, message);
   }
}
