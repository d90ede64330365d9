/*
 * contains finds an exact, case-sensitive entry, with null matching null and a null array giving
 * false; equalsIgnoreCase defers to TextUtil.isEqual.
 */
package BrameNia;

class StringUtil {
   public static boolean contains(final String[] list, final String item) {
      if (list == null) return false;
      for (String s : list) {
         if (s == null ? item == null : s.equals(item)) return true;
      }
      return false;
   }

   public static boolean equalsIgnoreCase(final String a, final String b) {
      return TextUtil.isEqual(a, b);
   }
}
