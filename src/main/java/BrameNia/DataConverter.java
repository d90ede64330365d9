/*
 * Converts loose values, often text, to the Java types behind JDBC type codes. convert switches on
 * the type code and passes numbers to toDecimal and dates to toTimestamp; asString, asDouble and
 * asDate return the caller's default for null. Parse failures surface as DataException built by
 * Errors.create.
 */
package BrameNia;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Converts values between the Java types that stand for the SQL types.
 */
class DataConverter {
   /**
    * A shared instance; the class has no instance fields, so one serves every caller.
    */
   public static final DataConverter DEFAULT = new DataConverter();

   public String asString(final Object value, final String def) {
      return value == null ? def : value.toString();
   }

   public double asDouble(final Object value, final double def) throws DataException {
      if (value == null) return def;
      if (value instanceof Number) return ((Number)value).doubleValue();
      // Text and Booleans go through toDecimal, so "2.5" gives 2.5 and true gives 1.0.
      return this.toDecimal(value).doubleValue();
   }

   public DateValue asDate(final Object value, final DateValue def) throws DataException {
      if (value == null) return def;
      if (value instanceof DateValue) return (DateValue)value;
      // Anything else is read as a timestamp with no format and keeps only its date part, dropping
      // the time.
      return new DateValue(this.toTimestamp(value, null).toLocalDateTime().toLocalDate());
   }

   // Converts value to the Java type of sqlType; text is cut to size when size is set, and a
   // format, when given, is how text is read as a timestamp.
   public Object convert(final Object value, final int sqlType, final int size, final String format) throws DataException {
      if (value == null) return null;
      switch (sqlType) {
         case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
            String text = this.asString(value, null);
            // A size of 0 or less means no limit; with size 3, "abcdef" becomes "abc".
            return size > 0 && text.length() > size ? text.substring(0, size) : text;
         case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
            // Other values go through BigDecimal.intValue, which drops the fraction and keeps only
            // the low 32 bits: "7.9" gives 7.
            return value instanceof Integer ? value : this.toDecimal(value).intValue();
         case Types.BIGINT:
            return value instanceof Long ? value : this.toDecimal(value).longValue();
         case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
            // The 0.0 default is never reached, since null returned above.
            return this.asDouble(value, 0.0);
         case Types.DECIMAL: case Types.NUMERIC:
            return this.toDecimal(value);
         case Types.BOOLEAN: case Types.BIT:
            if (value instanceof Boolean) return value;
            // Any nonzero number is true, 0.5 included.
            if (value instanceof Number) return ((Number)value).doubleValue() != 0;
            // Trimmed text is true only for "true" as TextUtil.isEqual compares it, or for "1";
            // "yes" gives false.
            return TextUtil.isEqual(value.toString().trim(), "true") || "1".equals(value.toString().trim());
         case Types.DATE:
            return this.asDate(value, null).toDate();
         case Types.TIMESTAMP:
            return this.toTimestamp(value, format);
         default:
            // Unknown type codes pass the value through unchanged.
            return value;
      }
   }

   private BigDecimal toDecimal(final Object value) throws DataException {
      try {
         // Booleans become 1 or 0; anything else is parsed from its trimmed text, so " 12 " gives
         // 12 and "abc" gives a DataException.
         return value instanceof Boolean ? ((Boolean)value ? BigDecimal.ONE : BigDecimal.ZERO) : new BigDecimal(value.toString().trim());
      } catch (NumberFormatException e) {
         throw Errors.create("DataConverter", "The value '" + value + "' is not a number.");
      }
   }

   private Timestamp toTimestamp(final Object value, final String format) throws DataException {
      // Typed values are checked before any parsing; Timestamp is a subclass of java.util.Date, so
      // it is tested first and returned as is instead of copied.
      if (value instanceof Timestamp) return (Timestamp)value;
      if (value instanceof TimestampValue) return ((TimestampValue)value).getValue();
      if (value instanceof DateValue) return new Timestamp(((DateValue)value).toDate().getTime());
      if (value instanceof java.util.Date) return new Timestamp(((java.util.Date)value).getTime());
      String text = value.toString().trim();
      if (format != null) return TimestampValue.parse(text, format).getValue();
      try {
         // A trailing Z marks an ISO instant in UTC.
         if (text.endsWith("Z")) return Timestamp.from(Instant.parse(text));
         // Longer than a bare date means a local date-time, with a space accepted in place of T.
         if (text.length() > 10) return Timestamp.valueOf(LocalDateTime.parse(text.replace(' ', 'T')));
         // Ten characters or fewer are read as a plain date at midnight.
         return Timestamp.valueOf(LocalDate.parse(text).atStartOfDay());
      } catch (RuntimeException e) {
         // Parse errors and the IllegalArgumentException of Timestamp.valueOf both end up here as
         // one DataException.
         throw Errors.create("DataConverter", "The value '" + value + "' is not a date.");
      }
   }
}
