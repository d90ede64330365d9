package BrameNia;

/**
 * Reads the holder's value at each call, not when the reader is built.
 */
class ObjectReader implements ValueReader {
   private final boolean nullAsEmpty;
   private final ValueHolder holder;

   // With nullAsEmpty a null value reads as an empty string instead of the default.
   public ObjectReader(final boolean nullAsEmpty, final ValueHolder holder) {
      this.nullAsEmpty = nullAsEmpty;
      this.holder = holder;
   }

   public Object getObject() {
      // The raw value, null included.
      return this.holder.value;
   }

   public String asString(final String def) {
      if (this.holder.value == null) {
         return this.nullAsEmpty ? "" : def;
      }
      return String.valueOf(this.holder.value);
   }
}
