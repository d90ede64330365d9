package BrameNia;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * One request to a provider: its attributes (the query among them), the connection properties,
 * the script settings, and the rows that the provider outputs.
 */
public class RequestContext {
   /**
    * Hashtable throws NullPointerException on a null name or value, so an attribute can't be
    * cleared by setting null.
    */
   private final Hashtable<String, Object> attributes = new Hashtable<String, Object>();
   private final ConnectionSettings properties;
   private final ConnectionSettings settings = new ConnectionSettings();
   /**
    * Kept in the order added; getResults returns them in that order.
    */
   private final List<DataRow> rows = new ArrayList<DataRow>();

   public RequestContext(final ConnectionSettings properties) {
      this.properties = properties;
   }

   public Object getAttribute(final String name) {
      return this.attributes.get(name);
   }

   public void setAttribute(final String name, final Object value) {
      this.attributes.put(name, value);
   }

   public ConnectionSettings getProperties() {
      return this.properties;
   }

   public ConnectionSettings getSettings() {
      return this.settings;
   }

   public void addRow(final DataRow row) {
      this.rows.add(row);
   }

   // The output rows; the columns are every name that a row holds, in the order first met, each
   // of the SQL type of its column in the "metadata" attribute that the provider sets, else VARCHAR.
   public ResultCursor getResults() {
      // First-seen order, repeats dropped: rows holding {a, b} and {b, c} give columns a, b, c.
      LinkedHashSet<String> names = new LinkedHashSet<String>();
      for (DataRow row : this.rows) {
         names.addAll(row.values.keySet());
      }
      ColumnInfo[] columns = new ColumnInfo[names.size()];
      ColumnInfo[] metadata = (ColumnInfo[])this.getAttribute("metadata");
      int i = 0;
      for (String name : names) {
         int type = Types.VARCHAR;
         // The last metadata entry whose name matches, ignoring case, wins; no match leaves
         // VARCHAR.
         for (int m = 0; metadata != null && m < metadata.length; m++) {
            type = metadata[m].getName().equalsIgnoreCase(name) ? metadata[m].getSqlType() : type;
         }
         // A name keeps the case of the first row that held it.
         columns[i++] = new ColumnInfo(name, null, type, false);
      }
      List<Object[]> values = new ArrayList<Object[]>();
      for (DataRow row : this.rows) {
         Object[] value = new Object[columns.length];
         for (int j = 0; j < columns.length; j++) {
            value[j] = row.get(columns[j].getName());
         }
         values.add(value);
      }
      return new RowCursor(columns, values);
   }
}
