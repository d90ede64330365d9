package BrameNia;

import java.util.Hashtable;

/**
 * A bag of named string values whose names ignore case. Indexed values x#1, x#2, ... form a list.
 */
public class ConnectionSettings {
   private final Hashtable<String, String> values = new Hashtable<String, String>();

   public String get(final String name) {
      // Names are lower-cased with the default locale on both get and set.
      return this.values.get(name.toLowerCase());
   }

   public void set(final String name, final String value) {
      // Setting null removes the name, so get then returns null, just as for a name never set.
      if (value == null) {
         this.values.remove(name.toLowerCase());
      } else {
         this.values.put(name.toLowerCase(), value);
      }
   }

   public boolean getBoolean(final String name, final boolean def) {
      return TextUtil.toBoolean(get(name), def);
   }

   public int getInt(final String name, final int def) {
      return TextUtil.toInt(get(name), def);
   }

   // Takes one "Name=Value" option.
   public void setOption(final String option) {
      // Only the first = splits, so "A=b=c" sets a to "b=c". Without any =, the value is "".
      int eq = option.indexOf('=');
      this.set(eq < 0 ? option : option.substring(0, eq), eq < 0 ? "" : option.substring(eq + 1));
   }

   // How many of name#1, name#2, ... are set, counted up to the first gap.
   public int count(final String name) {
      int n = 0;
      // Indexes start at 1. With x#1 and x#3 set, the count is 1.
      while (get(name + "#" + (n + 1)) != null) {
         n++;
      }
      return n;
   }

   // Sets name#(index + 1).
   public void setAt(final String name, final String value, final int index) {
      set(name + "#" + (index + 1), value);
   }
}
