/*
 * Evaluates a function call in an expression tree. Each argument node is evaluated against the
 * same scope and cursor, then the function found by name in the registry runs over those values.
 * Subclasses can override getFunction and createEvalContext to change the lookup or the context.
 */
package BrameNia;

import java.util.List;

/**
 * A call of a registered function over expression nodes.
 */
class FunctionCall implements ExpressionNode {
   protected final ExpressionParser parser;
   protected final String name;
   protected final List<ExpressionNode> nodes;
   /**
    * Reused across evaluate calls; each call overwrites every slot before the function sees it.
    */
   protected final Object[] args;

   public FunctionCall(final ExpressionParser parser, final String name, final List<ExpressionNode> nodes) {
      this.parser = parser;
      this.name = name;
      this.nodes = nodes;
      this.args = new Object[nodes.size()];
   }

   public int getArgumentCount() {
      return this.nodes.size();
   }

   public ExpressionNode getArgument(final int i) {
      return this.nodes.get(i);
   }

   public Object evaluate(final EvaluationScope scope, final ResultCursor cursor) throws Exception {
      for (int i = 0; i < this.args.length; i++) {
         this.args[i] = this.getArgument(i).evaluate(scope, cursor);
      }
      return this.getFunction(scope).evaluate(this.createEvalContext(scope), this.args);
   }

   protected ScalarFunction getFunction(final EvaluationScope scope) throws DataException {
      return FunctionRegistry.get(this.name);
   }

   protected EvalContext createEvalContext(final EvaluationScope scope) {
      return new EvalContext(null);
   }
}
