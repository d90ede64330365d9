package BrameNia;

/**
 * The checked error of the library; the source names the part that raised it.
 */
public class DataException extends Exception {
   /**
    * Kept apart from the message; it names the part that raised the error.
    */
   private final String source;

   public DataException(final String source, final String message) {
      super(message);
      this.source = source;
   }

   public String getSource() {
      return this.source;
   }
}
