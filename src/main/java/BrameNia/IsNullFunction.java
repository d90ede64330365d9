/*
 * Two-argument ISNULL that returns the first argument unless it is null or converts to an empty
 * string, and the second argument otherwise. The chosen value is converted to the context's result
 * type when one is set.
 */
package BrameNia;

class IsNullFunction extends SqlFunction {
   private boolean inverse;

   public IsNullFunction() {
      this(false);
   }

   public IsNullFunction(boolean inverse) {
      super("ISNULL", -99, 2, 2);
      this.inverse = inverse;
   }

   public Object evaluate(final FunctionContext context, final Object[] args) throws Exception {
      this.checkArguments(args);
      Object value = null;
      // An empty string counts as null here, so ISNULL('', 'x') gives 'x'.
      if (args[0] != null && converter.asString(args[0], null).length() > 0) {
         value = args[0];
      } else {
         value = args[1];
      }

      TypeInfo resultType = context.getResultType();
      return resultType != null ? converter.convert(value, resultType.dataType, resultType.size, null) : value;
   }

   public boolean isInverse() {
      return this.inverse;
   }
}
