/*
 * An expression evaluated against a cursor's current row within a scope.
 */
package BrameNia;

interface ExpressionNode {
   Object evaluate(EvaluationScope scope, ResultCursor cursor) throws Exception;
}
