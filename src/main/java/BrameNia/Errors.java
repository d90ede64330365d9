package BrameNia;

class Errors {
   public static DataException create(final String source, final String message) {
      return new DataException(source, message);
   }

   // Fills the {0}, {1}, ... placeholders of a message with the given values.
   static String format(final String message, final Object... args) {
      String res = message;
      for (int i = 0; args != null && i < args.length; i++) {
         // Placeholders are replaced literally and a null value becomes "null"; format("{0} of
         // {1}", 2, 5) gives "2 of 5".
         res = res.replace("{" + i + "}", String.valueOf(args[i]));
      }
      return res;
   }
}
