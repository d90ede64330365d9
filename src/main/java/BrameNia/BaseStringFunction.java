package BrameNia;

import java.sql.Types;

/**
 * Runs a StringFunction as a scalar function: the arguments are passed as text.
 */
abstract class BaseStringFunction implements ScalarFunction, StringFunction {
   public int getSqlType() {
      return Types.VARCHAR;
   }

   /**
    * Null arguments become null strings; args itself must not be null.
    */
   public Object evaluate(final EvalContext context, final Object[] args) throws Exception {
      String[] values = new String[args.length];
      for (int i = 0; i < args.length; i++) {
         values[i] = DataConverter.DEFAULT.asString(args[i], null);
      }
      return this.evaluate(values);
   }
}
