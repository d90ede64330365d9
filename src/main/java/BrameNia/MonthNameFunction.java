/*
 * MONTHNAME takes one argument and returns the English month name. A null or empty-string argument
 * gives null.
 */
package BrameNia;

import java.sql.Types;

public class MonthNameFunction extends SqlFunction {
   private static String[] MONTH_NAMES = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

   public MonthNameFunction() {
      super("MONTHNAME", Types.VARCHAR, 1, 1);
   }

   public Object evaluate(final FunctionContext context, final Object[] args) throws Exception {
      this.checkArguments(args);
      if (!isNull(args[0]) && converter.asString(args[0], null).length() > 0) {
         DateValue date;
         if (args[0] instanceof DateValue) {
            date = (DateValue)args[0];
         } else {
            // Values that are not already DateValue are converted with asDate first.
            date = converter.asDate(args[0], null);
         }

         // getMonth is treated as 1-based, so month 3 reads index 2 and gives March.
         return MONTH_NAMES[date.getMonth() - 1];
      } else {
         return null;
      }
   }
}
