package BrameNia;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ordered by the wrapped Timestamp, nanoseconds included.
 */
class TimestampValue implements Comparable<TimestampValue> {
   private final Timestamp value;

   public TimestampValue(final Timestamp value) {
      this.value = value;
   }

   // Reads data in the project's format, where fff stands for three digits of fractional seconds;
   // all of data must match. An unquoted Z is the ISO zone: Z, or an offset such as +02:00.
   public static TimestampValue parse(final String data, final String format) throws DataException {
      // fff becomes SSS. Each run of Z outside quotes becomes XXX, found by requiring an even
      // number of quotes after it, so 'Z' stays literal.
      SimpleDateFormat parser = new SimpleDateFormat(format.replace("fff", "SSS").replaceAll("Z+(?=([^']*'[^']*')*[^']*$)", "XXX"));
      // Strict, so an out-of-range field such as month 13 fails rather than rolling over.
      parser.setLenient(false);
      ParsePosition pos = new ParsePosition(0);
      Date date = parser.parse(data, pos);
      int fraction = format.indexOf("fff");
      ParsePosition start = new ParsePosition(0);
      // SSS alone would accept .5 or .5000. So the text before fff is parsed again with its own
      // format, and exactly three digits must follow it.
      if (date == null || pos.getIndex() != data.length() || fraction >= 0
            && (new SimpleDateFormat(format.substring(0, fraction)).parse(data, start) == null || !data.substring(start.getIndex()).matches("\\d{3}(?!\\d).*"))) {
         throw Errors.create("TimestampValue", "The value '" + data + "' does not match the format '" + format + "'.");
      }
      return new TimestampValue(new Timestamp(date.getTime()));
   }

   public Timestamp getValue() {
      return this.value;
   }

   public int compareTo(final TimestampValue other) {
      return this.value.compareTo(other.value);
   }

   public String toString() {
      return this.value.toString();
   }
}
