/*
 * Serves rows from an in-memory list through one shared position: next moves it, getValue and
 * getTypedValue read the row under it, and getRowNumber reports it one-based.
 */
package BrameNia;

import java.util.List;

/**
 * A cursor over rows held in memory: the columns, and one value array a row.
 */
class RowCursor implements ResultCursor {
   private final ColumnInfo[] columns;
   private final List<Object[]> rows;
   /**
    * -1 before the first row; rows.size() once next has run out or close was called.
    */
   private int position = -1;
   private ExecutionContext context;

   public RowCursor(final ColumnInfo[] columns, final List<Object[]> rows) {
      this.columns = columns;
      this.rows = rows;
   }

   public boolean hasData() {
      return !this.rows.isEmpty();
   }

   public boolean next() {
      if (this.position + 1 < this.rows.size()) {
         this.position++;
         return true;
      }
      // Parks past the end so getRowNumber gives size + 1: with two rows, the third next leaves
      // position 2 and row number 3.
      this.position = this.rows.size();
      return false;
   }

   public boolean reset(final int forwardOnly) {
      this.position = -1;
      return true;
   }

   public void close() {
      this.position = this.rows.size();
   }

   public ColumnInfo[] getColumns() {
      return this.columns;
   }

   public Object getValue(final int index) {
      return this.rows.get(this.position)[index];
   }

   public Object getTypedValue(final int index, final int type) throws DataException {
      return DataConverter.DEFAULT.convert(this.getValue(index), type, 0, null);
   }

   public int getRowNumber() {
      return this.position + 1;
   }

   public int getRowCount() {
      return this.rows.size();
   }

   public void setContext(final ExecutionContext context) {
      this.context = context;
   }
}
