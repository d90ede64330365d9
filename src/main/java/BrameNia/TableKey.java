/*
 * Holds one ColumnSet, set at construction and returned by getColumns.
 */
package BrameNia;

class TableKey {
   private final ColumnSet columns;

   public TableKey(final ColumnSet columns) {
      this.columns = columns;
   }

   public ColumnSet getColumns() {
      return this.columns;
   }
}
