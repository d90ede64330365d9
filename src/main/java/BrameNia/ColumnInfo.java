/*
 * Describes one result column: its name, alias, SQL type code and whether it belongs to the table
 * key, plus free-form string properties.
 */
package BrameNia;

import java.util.Hashtable;

public class ColumnInfo {
   private final String name;
   private final String alias;
   private final int sqlType;
   private final boolean key;
   /**
    * Being a Hashtable, this throws NullPointerException when setProperty gets a null name or
    * value; getProperty returns null for a name never set.
    */
   private final Hashtable<String, String> properties = new Hashtable<String, String>();

   public ColumnInfo(final String name, final String alias, final int sqlType, final boolean key) {
      this.name = name;
      this.alias = alias;
      this.sqlType = sqlType;
      this.key = key;
   }

   public String getName() {
      return this.name;
   }

   public String getAlias() {
      return this.alias;
   }

   public int getSqlType() {
      return this.sqlType;
   }

   public boolean isKey() {
      return this.key;
   }

   public String getProperty(final String name) {
      return this.properties.get(name);
   }

   public void setProperty(final String name, final String value) {
      this.properties.put(name, value);
   }
}
