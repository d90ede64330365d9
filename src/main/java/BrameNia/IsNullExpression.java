/*
 * Evaluates ISNULL through the base function expression and converts any non-null result to the
 * type of its first argument. That type is looked up once and cached in resultType for later
 * calls.
 */
package BrameNia;

import java.util.List;

final class IsNullExpression extends FunctionExpression {
   private TypeInfo resultType;

   public IsNullExpression(final ParseContext parseContext, final List<Expression> arguments) {
      super(parseContext, "ISNULL", arguments);
   }

   public Object evaluate(final EvaluationContext context, final RowSource row) throws Exception {
      Object value = super.evaluate(context, row);
      // A null result skips both the conversion and the type lookup.
      if (null == value) {
         return null;
      } else {
         TypeInfo resultType = this.getResultType(context);
         // Converts using the data type and precision of argument 0.
         return context.getConverter().convert(value, resultType.dataType, resultType.precision, null);
      }
   }

   public TypeInfo getResultType(final EvaluationContext context) throws Exception {
      if (null == this.resultType) {
         this.resultType = this.getArgument(0).getResultType(context);
      }

      return this.resultType;
   }
}
