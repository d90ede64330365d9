/*
 * The EvalContext entry point casts its context to FunctionContext and calls the abstract
 * overload, so any other context fails with ClassCastException; checkArguments hands args to the
 * inherited validateArgs.
 */
package BrameNia;

/**
 * A function that reads the caller's wanted result type from its FunctionContext.
 */
abstract class SqlFunction extends BaseScalarFunction {
   protected SqlFunction(final String name, final int resultType, final int minArgs, final int maxArgs) {
      super(name, resultType, minArgs, maxArgs);
   }

   public abstract Object evaluate(FunctionContext context, Object[] args) throws Exception;

   public Object evaluate(final EvalContext context, final Object[] args) throws Exception {
      return this.evaluate((FunctionContext)context, args);
   }

   protected void checkArguments(final Object[] args) throws DataException {
      this.validateArgs(args);
   }
}
