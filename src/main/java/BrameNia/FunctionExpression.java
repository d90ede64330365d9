/*
 * Evaluates a named registry function over argument expressions. The arguments are evaluated in
 * order against one row, then the function runs over them with a fresh context. The result type is
 * the function's SQL type, with the other two TypeInfo arguments 0.
 */
package BrameNia;

import java.util.List;

/**
 * A call of a registered function over argument expressions.
 */
class FunctionExpression implements Expression {
   protected final ParseContext parseContext;
   protected final String name;
   protected final List<Expression> arguments;

   public FunctionExpression(final ParseContext parseContext, final String name, final List<Expression> arguments) {
      this.parseContext = parseContext;
      this.name = name;
      this.arguments = arguments;
   }

   public Expression getArgument(final int i) {
      return this.arguments.get(i);
   }

   public Object evaluate(final EvaluationContext context, final RowSource row) throws Exception {
      // A new array on each call, sized to the argument count.
      Object[] values = new Object[this.arguments.size()];
      for (int i = 0; i < values.length; i++) {
         values[i] = this.arguments.get(i).evaluate(context, row);
      }
      return FunctionRegistry.get(this.name).evaluate(new EvalContext(null), values);
   }

   public TypeInfo getResultType(final EvaluationContext context) throws Exception {
      return new TypeInfo(FunctionRegistry.get(this.name).getSqlType(), 0, 0);
   }
}
