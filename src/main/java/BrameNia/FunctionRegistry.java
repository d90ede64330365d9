/*
 * Maps upper-case names to the built-in scalar functions; the map is filled once, when the class
 * loads.
 */
package BrameNia;

import java.util.Hashtable;

/**
 * The functions that queries call, by name.
 */
class FunctionRegistry {
   private static final Hashtable<String, ScalarFunction> FUNCTIONS = new Hashtable<String, ScalarFunction>();

   static {
      FUNCTIONS.put("SQUARE", new SquareFunction());
      FUNCTIONS.put("MONTHNAME", new MonthNameFunction());
      FUNCTIONS.put("ISNULL", new IsNullFunction());
      FUNCTIONS.put("STRTODATE", new StrToDateFunction());
      FUNCTIONS.put("ASIN", new AsinFunction());
      FUNCTIONS.put("JSON_EXTRACT", new JsonExtractFunction());
   }

   public static ScalarFunction get(final String name) throws DataException {
      // Lookup ignores case because the keys are upper case, so 'json_extract' finds JSON_EXTRACT;
      // an unknown name throws instead of returning null.
      ScalarFunction function = FUNCTIONS.get(name.toUpperCase());
      if (function == null) {
         throw FunctionErrors.create(name, "The function " + name + " does not exist.");
      }
      return function;
   }
}
