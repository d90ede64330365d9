/*
 * A cursor over result rows: its columns, the current row's values, raw or converted to a
 * java.sql.Types type, and its row position.
 */
package BrameNia;

interface ResultCursor extends RowSource {
   boolean hasData() throws Exception;

   boolean reset(int forwardOnly) throws Exception;

   ColumnInfo[] getColumns() throws Exception;

   Object getValue(int index) throws Exception;

   // The value converted to the java.sql.Types type.
   Object getTypedValue(int index, int type) throws Exception;

   int getRowNumber();

   int getRowCount() throws Exception;

   void setContext(ExecutionContext context);
}
