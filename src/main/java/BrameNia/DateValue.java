/*
 * Wraps a LocalDate as a comparable date value that converts to and from java.sql.Date and prints
 * in ISO form.
 */
package BrameNia;

import java.time.LocalDate;

class DateValue implements Comparable<DateValue> {
   private final LocalDate date;

   public DateValue(final LocalDate date) {
      this.date = date;
   }

   public static DateValue fromDate(final java.sql.Date date) {
      return new DateValue(date.toLocalDate());
   }

   // 1 for January to 12 for December.
   public int getMonth() {
      // Comes straight from LocalDate.getMonthValue.
      return this.date.getMonthValue();
   }

   public java.sql.Date toDate() {
      return java.sql.Date.valueOf(this.date);
   }

   /**
    * Orders by calendar date, earlier first; a null other throws NullPointerException.
    */
   public int compareTo(final DateValue other) {
      return this.date.compareTo(other.date);
   }

   public String toString() {
      return this.date.toString();
   }
}
