/*
 * Base for scalar functions with a fixed name, SQL result type and argument range; validateArgs
 * lets a subclass reject a wrong argument count with an error that names the function.
 */
package BrameNia;

abstract class BaseScalarFunction implements ScalarFunction {
   protected final String name;
   protected final int resultType;
   protected final int minArgs;
   protected final int maxArgs;
   protected final DataConverter converter = DataConverter.DEFAULT;

   protected BaseScalarFunction(final String name, final int resultType, final int minArgs, final int maxArgs) {
      this.name = name;
      this.resultType = resultType;
      this.minArgs = minArgs;
      this.maxArgs = maxArgs;
   }

   public int getSqlType() {
      return this.resultType;
   }

   protected void validateArgs(final Object[] args) throws DataException {
      // A null array counts as zero arguments. Example: with min 1, max 3 and four arguments the
      // message is "The function takes 1 to 3 arguments, not 4."; with min and max both 2 it reads
      // "takes 2 arguments".
      int count = args == null ? 0 : args.length;
      if (count < this.minArgs || count > this.maxArgs) {
         throw FunctionErrors.create(this.name, "The function takes " + this.minArgs + (this.minArgs == this.maxArgs ? "" : " to " + this.maxArgs) + " arguments, not " + count + ".");
      }
   }

   protected boolean isNull(final Object value) {
      return value == null;
   }
}
