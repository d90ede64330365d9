/*
 * Wraps a row source and makes a telemetry record each time the wrapped source advances to a row.
 * Nothing is recorded when the tracker is null or DisableTelemetry is set, and that setting is
 * read only once, at construction.
 */
package BrameNia;

class TelemetryDecorator extends RowSourceWrapper {
   protected ConnectionSettings config;
   protected TelemetryTracker telemetry;
   protected boolean telemetryDisabled;

   protected TelemetryDecorator(final ConnectionSettings config, final RowSource source, final TelemetryTracker telemetry) {
      super(source);
      this.config = config;
      this.telemetry = telemetry;
      this.telemetryDisabled = this.config.getBoolean("DisableTelemetry", false);
   }

   public boolean next() throws Exception {
      if (super.next()) {
         if (this.telemetry != null && !this.telemetryDisabled) {
            // Records with arguments 3 and 1 on each successful advance; a false next records
            // nothing.
            this.telemetry.record(this.config, 3, 1);
         }

         return true;
      } else {
         return false;
      }
   }

   public void close() throws Exception {
      super.close();
      // Both fields are cleared after the source closes, so any later next skips recording because
      // telemetry is null.
      this.config = null;
      this.telemetry = null;
   }
}
