package BrameNia;

import java.util.LinkedHashMap;

/**
 * One row read from the service: values by column name, names ignoring case.
 */
public class DataRow {
   /**
    * Keeps insertion order. Keys are lower-cased, so get and set ignore case.
    */
   final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

   public String get(final String name) {
      return this.values.get(name.toLowerCase());
   }

   public void set(final String name, final String value) {
      this.values.put(name.toLowerCase(), value);
   }
}
