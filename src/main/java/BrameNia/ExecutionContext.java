package BrameNia;

/**
 * What a statement runs with: the provider it writes through.
 */
class ExecutionContext {
   private final ODataProvider provider;

   /**
    * The provider that each statement's execute takes as its own.
    */
   public ExecutionContext(final ODataProvider provider) {
      this.provider = provider;
   }

   public ODataProvider getProvider() {
      return this.provider;
   }
}
