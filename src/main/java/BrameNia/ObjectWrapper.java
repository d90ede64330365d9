/*
 * Holds a single value, with null as the first base argument, and reads it through an
 * ObjectReader.
 */
package BrameNia;

class ObjectWrapper extends ValueHolder {
   public ObjectWrapper(final Object value) {
      super(null, value);
   }

   protected ValueReader createReader() {
      return new ObjectReader(false, this);
   }
}
