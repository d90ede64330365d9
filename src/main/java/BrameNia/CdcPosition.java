package BrameNia;

import java.util.Arrays;

/**
 * A CDC position such as mysql_cdc:binlog.000003:120: the prefix, the log name and the sequence.
 */
class CdcPosition {
   public static final String SEPARATOR = ":";

   // Always three segments; missing ones are empty.
   public static String[] split(final String position) {
      // The limit of 3 keeps any further colons inside the sequence, and copyOf pads with nulls,
      // so "a:b" gives a, b and "".
      String[] segments = Arrays.copyOf(position.split(SEPARATOR, 3), 3);
      for (int i = 0; i < segments.length; i++) {
         if (segments[i] == null) segments[i] = "";
      }
      return segments;
   }
}
