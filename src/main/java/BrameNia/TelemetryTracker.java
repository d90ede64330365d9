package BrameNia;

import java.util.Hashtable;

/**
 * Keeps the counts it is given, by kind; it sends nothing anywhere.
 */
class TelemetryTracker {
   private final Hashtable<Integer, Long> counts = new Hashtable<Integer, Long>();

   /**
    * settings is not read. Counts add up by kind: recording 2 and then 3 gives 5.
    */
   public void record(final ConnectionSettings settings, final int kind, final int count) {
      this.counts.merge(kind, (long)count, Long::sum);
   }

   /**
    * A kind never recorded reads as 0.
    */
   public long getCount(final int kind) {
      return this.counts.getOrDefault(kind, 0L);
   }
}
