package BrameNia;

/**
 * A value of a DML statement.
 */
class Parameter extends ObjectWrapper {
   /**
    * The value goes to ObjectWrapper unchanged.
    */
   public Parameter(final Object value) {
      super(value);
   }
}
