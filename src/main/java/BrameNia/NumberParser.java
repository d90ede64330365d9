/*
 * Parses numbers for functions and reports bad input as a DataException.
 */
package BrameNia;

class NumberParser {
   public static boolean tryParse(final String text, final double[] result) {
      try {
         // Surrounding whitespace is ignored; null text throws on trim, which is caught below, so
         // the method returns false.
         result[0] = Double.parseDouble(text.trim());
         return true;
      } catch (RuntimeException e) {
         return false;
      }
   }

   public static void reportInvalid(final String function, final String text) throws DataException {
      throw FunctionErrors.create(function, "The value '" + text + "' is not a valid number.");
   }
}
