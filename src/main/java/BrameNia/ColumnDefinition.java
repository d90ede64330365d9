/*
 * A column definition as written in SQL: its name and its type text, size included.
 */
package BrameNia;

public class ColumnDefinition {
   private final String name;
   private final String type;

   // type as written, with its size: VARCHAR(100).
   public ColumnDefinition(final String name, final String type) {
      this.name = name;
      this.type = type;
   }

   public String getName() {
      return this.name;
   }

   public String getType() {
      return this.type;
   }
}
