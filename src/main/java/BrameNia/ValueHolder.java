package BrameNia;

/**
 * Holds a named value; the value is read through a new reader each time.
 */
abstract class ValueHolder {
   protected final Object name;
   protected final Object value;

   protected ValueHolder(final Object name, final Object value) {
      this.name = name;
      this.value = value;
   }

   protected abstract ValueReader createReader();

   public ValueReader getValue() {
      return this.createReader();
   }
}
