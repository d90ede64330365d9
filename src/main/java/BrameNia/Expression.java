/*
 * An expression evaluated against a row, with a declared result type.
 */
package BrameNia;

interface Expression {
   Object evaluate(EvaluationContext context, RowSource row) throws Exception;

   TypeInfo getResultType(EvaluationContext context) throws Exception;
}
