/*
 * SQUARE returns its argument multiplied by itself as a double, or null for a null argument.
 */
package BrameNia;

import java.sql.Types;

public class SquareFunction extends SqlFunction {
   public SquareFunction() {
      super("SQUARE", Types.DOUBLE, 1, 1);
   }

   public Object evaluate(final FunctionContext context, final Object[] args) throws Exception {
      this.checkArguments(args);
      if (isNull(args[0])) {
         return null;
      } else {
         // 0.0 is the default passed to asDouble; an input of 3 gives 3.0 and a result of 9.0.
         double value = converter.asDouble(args[0], 0.0);
         return value * value;
      }
   }
}
