/*
 * Holds a record's fields by number in a TreeMap, so they stay in ascending field order, plus a
 * record type and a length. Values are stored as plain objects. The static from* helpers box
 * values on the way in and the as* helpers cast them back, returning the given default for null,
 * except asInt, which takes no default.
 */
package BrameNia;

import java.math.BigInteger;
import java.util.TreeMap;

/**
 * A record of numbered, typed fields with a record type and length.
 */
class FieldRecord {
   /**
    * Keyed by field number; setField on a number already present replaces its value.
    */
   private final TreeMap<Integer, Object> fields = new TreeMap<Integer, Object>();
   private Object recordLength;
   private int recordType;

   public Object getField(final int n) {
      return this.fields.get(n);
   }

   public boolean hasField(final int n) {
      return this.fields.containsKey(n);
   }

   public void setField(final Object value, final int n) {
      this.fields.put(n, value);
   }

   public void setRecordLength(final Object length) {
      this.recordLength = length;
   }

   /**
    * Expects the length as a BigInteger, as fromUnsignedLong makes it, and gives 0 while unset.
    * longValue keeps only the low 64 bits, so a stored 2^64-1 comes back as -1.
    */
   public long getRecordLength() {
      return asUnsignedLong(this.recordLength, 0L);
   }

   public void setRecordType(final int type) {
      this.recordType = type;
   }

   public int getRecordType() {
      return this.recordType;
   }

   protected static Object fromString(final String value) {
      return value;
   }

   protected static Object fromLong(final long value) {
      return value;
   }

   protected static Object fromBoolean(final boolean value) {
      return value;
   }

   protected static Object fromInt(final int value) {
      return value;
   }

   // The 64 bits are read as an unsigned number, so values above Long.MAX_VALUE are kept.
   protected static Object fromUnsignedLong(final long value) {
      return new BigInteger(Long.toUnsignedString(value));
   }

   protected static String asString(final Object value, final String def) {
      return value == null ? def : (String)value;
   }

   protected static long asLong(final Object value, final long def) {
      return value == null ? def : (Long)value;
   }

   protected static boolean asBoolean(final Object value, final boolean def) {
      return value == null ? def : (Boolean)value;
   }

   protected static int asInt(final Object value) {
      // No default here: a null value fails when it is unboxed to int.
      return (Integer)value;
   }

   protected static long asUnsignedLong(final Object value, final long def) {
      return value == null ? def : ((BigInteger)value).longValue();
   }
}
