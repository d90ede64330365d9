/*
 * Null-tolerant string helpers for emptiness, comparison, lenient number and boolean parsing, and
 * splitting and decoding query strings.
 */
package BrameNia;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

class TextUtil {
   public static boolean isEmpty(final String s) {
      return s == null || s.length() == 0;
   }

   // Null-safe and case-insensitive.
   public static boolean isEqual(final String a, final String b) {
      return a == null ? b == null : a.equalsIgnoreCase(b);
   }

   public static boolean contains(final String s, final String part, final boolean ignoreCase) {
      if (s == null || part == null) return false;
      return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
   }

   public static boolean endsWith(final String s, final String suffix, final boolean ignoreCase) {
      if (s == null || suffix == null) return false;
      return ignoreCase ? s.toLowerCase().endsWith(suffix.toLowerCase()) : s.endsWith(suffix);
   }

   public static String intToString(final int value) {
      return Integer.toString(value);
   }

   public static int toInt(final String s, final int def) {
      try {
         // A null, blank, non-numeric or out-of-range input returns def, since any exception is
         // caught, including the NullPointerException from trim; " 42 " gives 42 and "4.2" gives
         // def.
         return Integer.parseInt(s.trim());
      } catch (Exception e) {
         return def;
      }
   }

   public static long toLong(final String s, final long def) {
      try {
         return Long.parseLong(s.trim());
      } catch (Exception e) {
         return def;
      }
   }

   // True for an optionally signed run of digits.
   public static boolean isNumeric(final String s) {
      // +5 and -12 pass; empty, 1.5 and " 1" do not.
      return s != null && s.matches("[-+]?\\d+");
   }

   public static boolean toBoolean(final String s, final boolean def) {
      // Only true or false, in any case, decide the result; yes, 1 or null give def.
      if (isEqual(s, "true")) return true;
      if (isEqual(s, "false")) return false;
      return def;
   }

   // Splits a=1&b=2 into names and (still encoded) values.
   public static void parseQueryString(final String qs, final Vector<String> names, final Vector<String> values) {
      for (String pair : qs.split("&")) {
         // Empty pairs are skipped and a value runs from the first =, so a=b=c&&d gives names a
         // and d with values b=c and an empty string; both vectors grow together.
         if (pair.length() == 0) continue;
         int eq = pair.indexOf('=');
         names.add(eq < 0 ? pair : pair.substring(0, eq));
         values.add(eq < 0 ? "" : pair.substring(eq + 1));
      }
   }

   public static String decodeValue(final String value) {
      // + becomes a space and %xx escapes are read as UTF-8; a malformed escape throws
      // IllegalArgumentException.
      return URLDecoder.decode(value, StandardCharsets.UTF_8);
   }
}
