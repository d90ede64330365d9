/*
 * A checked DER error that carries a numeric code beside its message.
 */
package BrameNia;

class AsnException extends Exception {
   private final int code;

   public AsnException(final int code, final String message) {
      super(message);
      this.code = code;
   }

   public int getCode() {
      return this.code;
   }
}
