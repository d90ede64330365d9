/*
 * A reference to a column by its name only.
 */
package BrameNia;

public class ColumnRef {
   private final String name;

   public ColumnRef(final String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }
}
