/*
 * Carries a data type code with its precision and size in public, mutable fields.
 */
package BrameNia;

class TypeInfo {
   public int dataType;
   public int precision;
   public int size;

   public TypeInfo(final int dataType, final int precision, final int size) {
      this.dataType = dataType;
      this.precision = precision;
      this.size = size;
   }
}
