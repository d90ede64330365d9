package BrameNia;

/**
 * Hands each call on to the wrapped row source.
 */
class RowSourceWrapper implements RowSource {
   /**
    * Protected and not final, so subclasses may read or replace the wrapped source.
    */
   protected RowSource source;

   protected RowSourceWrapper(final RowSource source) {
      this.source = source;
   }

   public boolean next() throws Exception {
      return this.source.next();
   }

   public void close() throws Exception {
      this.source.close();
   }
}
