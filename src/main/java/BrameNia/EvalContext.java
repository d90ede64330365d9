/*
 * A FunctionContext that only carries the result type given at construction.
 */
package BrameNia;

class EvalContext implements FunctionContext {
   private final TypeInfo resultType;

   public EvalContext(final TypeInfo resultType) {
      this.resultType = resultType;
   }

   public TypeInfo getResultType() {
      return this.resultType;
   }
}
