package BrameNia;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

class TimestampValue implements Comparable<TimestampValue> {
   private final Timestamp value;

   public TimestampValue(final Timestamp value) {
      this.value = value;
   }

   // Reads data in the project's format, where fff stands for fractional seconds; all of data
   // must match. An unquoted Z is the ISO zone: Z, or an offset such as +02:00.
   public static TimestampValue parse(final String data, final String format) throws DataException {
      SimpleDateFormat parser = new SimpleDateFormat(format.replace("fff", "SSS").replaceAll("Z+(?=([^']*'[^']*')*[^']*$)", "XXX"));
      parser.setLenient(false);
      ParsePosition pos = new ParsePosition(0);
      Date date = parser.parse(data, pos);
      if (date == null || pos.getIndex() != data.length()) {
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
