package BrameNia;

interface ScalarFunction {
   /**
    * args are the call's arguments in order; the result's type is given by getSqlType.
    */
   Object evaluate(EvalContext context, Object[] args) throws Exception;

   // The java.sql.Types of the result.
   int getSqlType();
}
