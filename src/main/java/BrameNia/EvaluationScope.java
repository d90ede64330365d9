package BrameNia;

import java.util.Hashtable;

/**
 * Values kept while one row is evaluated; the Releasable ones are released when it ends.
 */
class EvaluationScope implements AutoCloseable {
   /**
    * A Hashtable, so a null name or value throws.
    */
   private final Hashtable<String, Object> values = new Hashtable<String, Object>();

   public Object get(final String name) {
      return this.values.get(name);
   }

   public void put(final String name, final Object value) {
      this.values.put(name, value);
   }

   /**
    * A release that throws stops the loop and leaves the map uncleared.
    */
   public void close() throws Exception {
      for (Object value : this.values.values()) {
         if (value instanceof Releasable) {
            ((Releasable)value).release();
         }
      }
      this.values.clear();
   }
}
