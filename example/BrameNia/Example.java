package BrameNia;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Starts the web service stand-in, reads the accounts with change tracking, changes two of them on
 * the service, then reads only what changed since the first read.
 */
public class Example {
   public static void main(final String[] args) throws Exception {
      ODataServiceStub service = new ODataServiceStub("stubs/odata-data.json");
      try {
         ConnectionSettings props = new ConnectionSettings();
         props.set("URL", service.getUrl());
         props.set("EnableChangeTracking", "true");
         props.set("IncludeFormattedValues", "true");
         System.out.println("All accounts:");
         // The first read has no condition, so it returns every account and yields the delta link
         // the second read starts from.
         String deltaLink = print(read(props, null));
         // Both changes are sent straight to the service between the two reads, so they fall after
         // the saved delta link.
         RestProvider.send("DELETE", service.getUrl() + "accounts(a2)", new Hashtable<String, String>(), null);
         RestProvider.send("PATCH", service.getUrl() + "accounts(a3)", new Hashtable<String, String>(), "{\"name\": \"Fabrikam Ltd\"}");
         System.out.println("Changes since " + deltaLink + ":");
         // Filtering on nextdeltatoken = the saved link turns the second read into a read of
         // changes only.
         print(read(props, new Comparison("nextdeltatoken", "=", new ObjectWrapper(deltaLink))));
      } finally {
         service.stop();
      }
   }

   // SELECT * FROM accounts [WHERE condition], through the change-tracking provider.
   private static ResultCursor read(final ConnectionSettings props, final Condition condition) throws DataException {
      RequestContext p = new RequestContext(props);
      p.setAttribute("query", new QueryRequest(new SelectQuery(new ArrayList<String>(), "accounts", condition), 1));
      new ODataChangeTracker().configure(p);
      return p.getResults();
   }

   // Prints each row's set columns and returns the last delta link.
   private static String print(final ResultCursor rows) throws Exception {
      String deltaLink = null;
      ColumnInfo[] columns = rows.getColumns();
      while (rows.next()) {
         StringBuilder line = new StringBuilder(" ");
         for (int i = 0; i < columns.length; i++) {
            // The nextdeltatoken column is left out of the printed row, because it only feeds the
            // returned link.
            if (rows.getValue(i) != null && !columns[i].getName().equals("nextdeltatoken")) {
               line.append(' ').append(columns[i].getName()).append('=').append(rows.getValue(i));
            }
            // A row without a token keeps the link seen earlier, so the last non-null token wins.
            deltaLink = columns[i].getName().equals("nextdeltatoken") && rows.getValue(i) != null ? (String)rows.getValue(i) : deltaLink;
         }
         System.out.println(line);
      }
      return deltaLink;
   }
}
