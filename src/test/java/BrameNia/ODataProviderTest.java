/*
 * Runs the OData provider classes against ODataServiceStub, a local HTTP server that is started
 * fresh for each test from stubs/odata-data.json and stopped after it. Each test builds a
 * RequestContext that carries a SELECT on one table. ODataChangeTracker, ODataProvider or
 * ConfigurableReader then configures it, and the test reads the rows back through getResults and
 * checks the exact requests the server logged. The tests cover change-tracked reads followed by
 * delta reads, the merged Prefer header with paging and formatted values, the tracker's errors,
 * navigation columns, the reader's metadata and UPSERT statements.
 */
package BrameNia;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ODataProviderTest {
   /**
    * A new server per test means each test starts from the unchanged data and an empty request
    * log.
    */
   private ODataServiceStub service;
   private ConnectionSettings props;

   @BeforeEach
   void start() throws Exception {
      this.service = new ODataServiceStub("stubs/odata-data.json");
      this.props = new ConnectionSettings();
      this.props.set("URL", this.service.getUrl());
      // Change tracking is on by default; the navigation test turns it off again.
      this.props.set("EnableChangeTracking", "true");
   }

   @AfterEach
   void stop() {
      this.service.stop();
   }

   /**
    * The query goes in as the query attribute: a SELECT with an empty column list on one table,
    * with an optional condition.
    */
   private static RequestContext request(final ConnectionSettings props, final String table, final Condition condition) {
      RequestContext p = new RequestContext(props);
      p.setAttribute("query", new QueryRequest(new SelectQuery(new ArrayList<String>(), table, condition), 1));
      return p;
   }

   // Each row's values of the named columns, joined by |.
   private static List<String> rows(final RequestContext p, final String... names) throws Exception {
      ResultCursor cursor = p.getResults();
      List<String> res = new ArrayList<String>();
      while (cursor.next()) {
         StringBuilder row = new StringBuilder();
         for (String name : names) {
            // Reads each column by name through a ColumnNode with no scope; a null value prints as
            // null through StringBuilder.append.
            row.append(row.length() == 0 ? "" : "|").append(new ColumnNode(name, null).evaluate((EvaluationScope)null, cursor));
         }
         res.add(row.toString());
      }
      return res;
   }

   private String lastRequest() {
      // The newest logged entry, which shows what the provider sent last.
      List<String> requests = this.service.getRequests();
      return requests.get(requests.size() - 1);
   }

   @Test
   void changeTrackedReadThenDeltaRead() throws Exception {
      RequestContext all = request(this.props, "accounts", null);
      // configure sends the first read, and the three accounts come back as a1, a2, a3.
      new ODataChangeTracker().configure(all);
      assertEquals(List.of("a1|Contoso", "a2|Adventure Works", "a3|Fabrikam"), rows(all, "accountid", "name"));
      // No _display columns appear, because IncludeFormattedValues is not set here.
      assertTrue(Arrays.stream(all.getResults().getColumns()).noneMatch(c -> c.getName().endsWith("_display")));
      QueryInfo key = new QueryInfo();
      key.keyColumn = "modifiedon";
      // Each getResults call gives a cursor that starts at the first row, so this pass and the
      // later token read both see all three rows.
      MaxColumnCursor latest = new MaxColumnCursor(all.getResults(), key, false);
      while (latest.next()) {
      }
      assertEquals(Instant.parse("2024-03-01T17:45:00Z"), ((TimestampValue)latest.getMaxValue()).getValue().toInstant());
      // A plain read carries no query string and only the track-changes preference.
      assertTrue(lastRequest().endsWith("/accounts Prefer: odata.track-changes"), lastRequest());
      // The delta link is taken from the third and last row.
      String deltaLink = rows(all, "nextdeltatoken").get(2);
      assertTrue(deltaLink.contains("$deltatoken="));

      // Between the two reads, a2 is deleted and a3 renamed directly on the server; each change
      // raises the server's version past the token in the link.
      RestProvider.send("DELETE", this.service.getUrl() + "accounts(a2)", new Hashtable<String, String>(), null);
      RestProvider.send("PATCH", this.service.getUrl() + "accounts(a3)", new Hashtable<String, String>(), "{\"name\": \"Fabrikam Ltd\"}");
      // A condition nextdeltatoken = link asks for the changes since that link.
      RequestContext changes = request(this.props, "accounts", new Comparison("nextdeltatoken", "=", new ObjectWrapper(deltaLink)));
      new ODataChangeTracker().configure(changes);
      // The delta read lists the changed a3 with its new name, then the deleted a2 with a null
      // name and deltaisdeleted true.
      assertEquals(List.of("a3|Fabrikam Ltd|false", "a2|null|true"), rows(changes, "accountid", "name", "deltaisdeleted"));
      // The token is sent as the whole query string, hence the space before the Prefer part of the
      // logged line, and the condition is not sent as a $filter.
      assertTrue(lastRequest().contains("/accounts?$deltatoken=" + deltaLink.substring(deltaLink.indexOf('=') + 1) + " "), lastRequest());
      assertFalse(lastRequest().contains("$filter"));
   }

   @Test
   void preferHeaderFormattedValuesAndEtags() throws Exception {
      // A page size of 2 splits the three accounts over two pages.
      this.props.set("pagesize", "2");
      this.props.set("IncludeFormattedValues", "true");
      RequestContext p = request(this.props, "accounts", null);
      // A Prefer header given through the header:name#1 and header:value#1 settings is kept first,
      // and the provider's own preferences follow it after a comma.
      p.getSettings().set("header:name#1", "Prefer");
      p.getSettings().set("header:value#1", "return=representation");
      new ODataChangeTracker().configure(p);
      String prefer = lastRequest().substring(lastRequest().indexOf("Prefer: "));
      assertTrue(prefer.startsWith("Prefer: return=representation,"), prefer);
      assertTrue(prefer.contains("odata.maxpagesize=2") && prefer.contains("odata.track-changes")
            && prefer.contains("odata.include-annotations=\"OData.Community.Display.V1.FormattedValue\""), prefer);
      // With formatted values on, the industry code and the contact lookup gain _display columns,
      // the lookup shows its id c1 under primarycontactid, and the etag comes from the row's
      // version.
      assertEquals("a1|Consulting|c1|Yvonne McKay|W/\"1\"", rows(p, "accountid", "industrycode_display", "primarycontactid", "primarycontactid_display", "etag").get(0));
      List<String> tokens = rows(p, "accountid", "nextdeltatoken");
      // Rows on the first page have no delta token; a3, on the last page, carries a link that
      // starts with the accounts URL and $deltatoken=.
      assertEquals(List.of("a1|null", "a2|null"), tokens.subList(0, 2));
      assertTrue(tokens.get(2).startsWith("a3|" + this.service.getUrl() + "accounts?$deltatoken="), tokens.toString());
   }

   @Test
   void changeTrackingErrors() {
      // A table without change tracking is refused, and the message names it.
      DataException e = assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "contacts", null)));
      assertEquals("The change tracking feature is not supported for the [contacts] table.", e.getMessage());
      // A condition on an ordinary column such as name counts as a filter and is refused.
      e = assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "accounts", new Comparison("name", "=", new ObjectWrapper("x")))));
      assertEquals("The filters are not supported when change tracking is enabled.", e.getMessage());
      // A link with only a $skiptoken, or with no query at all, yields no delta token, which is
      // reported as Error: -1.
      for (String link : new String[]{this.service.getUrl() + "accounts?$skiptoken=2", this.service.getUrl() + "accounts"}) {
         e = assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "accounts", new Comparison("nextdeltatoken", "=", new ObjectWrapper(link)))));
         assertEquals("Error when trying to retrieve the delta token. Error: -1", e.getMessage());
      }
      // An unknown table fails too.
      assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "nothing", null)));
   }

   @Test
   void rewriteUrlDropsOnlyTheFilter() {
      ODataChangeTracker tracker = new ODataChangeTracker();
      // Only the $filter pair is removed, even when its quoted value holds & and =, and the
      // parameters around it keep their order.
      assertEquals("http://h/a?$deltatoken=5&$top=3", tracker.rewriteUrl("http://h/a?$deltatoken=5&$filter=(b eq 'x&y=z')&$top=3"));
      // When $filter is the only parameter the ? is left behind; a URL with no $filter comes back
      // unchanged.
      assertEquals("http://h/a?", tracker.rewriteUrl("http://h/a?$filter=b%20eq%201"));
      assertEquals("http://h/a?$top=3", tracker.rewriteUrl("http://h/a?$top=3"));
   }

   @Test
   void navigationsComeWithTheMetadataWhileListed() throws Exception {
      // Tracking is turned off here, so the plain read path lists the navigations.
      this.props.set("EnableChangeTracking", "false");
      ODataProvider provider = new ODataProvider();
      RequestContext p = request(this.props, "accounts", null);
      // readNavigations appends the navigation column at the end of provider.metadata, marked
      // other:isnavigation true, and leaves _listNavigations holding the text null.
      provider.readNavigations(p, new ODataMetadataLoader());
      ColumnInfo navigation = provider.metadata[provider.metadata.length - 1];
      assertEquals("primarycontactid", navigation.getName());
      assertEquals("true", navigation.getProperty("other:isnavigation"));
      assertEquals("null", this.props.get("_listNavigations"));
      // Reading the lookup by its navigation name gives the contact ids, and null for a3, which
      // has no contact.
      assertEquals(List.of("a1|c1", "a2|c2", "a3|null"), rows(p, "accountid", "primarycontactid"));
   }

   /**
    * Prepares a provider on this.props, parses the SQL and runs it, expecting 0 from execute;
    * settings changed after this call still reach the returned statement through the shared props.
    */
   private BulkUpsertStatement upsert(final String sql) throws Exception {
      ODataProvider provider = new ODataProvider();
      provider.prepare(new RequestContext(this.props));
      BulkUpsertStatement statement = (BulkUpsertStatement)SqlStatement.parse(sql);
      assertEquals(0, statement.execute(new ExecutionContext(provider)));
      return statement;
   }

   @Test
   void readerTakesTheServicesMetadata() throws Exception {
      // BindOnNavigations false should reach the reader's field, and formatted values add _display
      // columns.
      this.props.set("BindOnNavigations", "false");
      this.props.set("IncludeFormattedValues", "true");
      ConnectionContext context = new ConnectionContext(this.props, "accounts");
      ODataMetadataLoader factory = new ODataMetadataLoader();
      ConfigurableReader reader = new ConfigurableReader();
      // configure loads the table's metadata through the factory and keeps that factory in the
      // session under the key factory.
      reader.configure(context, factory);
      assertSame(factory, context.getSession().get("factory"));
      // The id column comes first and is the key, and industrycode_display directly follows
      // industrycode.
      assertEquals(List.of("accountid", "name", "industrycode", "industrycode_display"),
            Arrays.stream(reader.metadata).map(ColumnInfo::getName).toList().subList(0, 4));
      assertTrue(reader.metadata[0].isKey());
      assertFalse(reader.bindOnNavigations);
      assertTrue(reader.configured);
      // An unknown table raises RegistryLookupException, not DataException.
      assertThrows(RegistryLookupException.class, () -> new ConfigurableReader().configure(new ConnectionContext(this.props, "nothing"), factory));
   }

   @Test
   void upsertThroughTheODataProvider() throws Exception {
      // The key accountid becomes the upsert column, and the lookup primarycontactid goes into the
      // lookup list.
      BulkUpsertStatement statement = upsert("UPSERT INTO accounts (accountid, name, primarycontactid) VALUES ('a9', 'New', 'c1')");
      assertEquals(List.of("accountid"), statement.getUpsertColumns().stream().map(ColumnRef::getName).toList());
      assertTrue(statement.hasUpsertColumns());
      assertEquals("primarycontactid", statement.lookup.get(0).getName());
      assertTrue(statement.bulk);
      // useBulkOperation reads BatchOperationMode each time it is called: general turns bulk off,
      // and Batch turns it on.
      this.props.set("BatchOperationMode", "general");
      assertFalse(statement.useBulkOperation());
      this.props.set("BatchOperationMode", "Batch");
      assertTrue(statement.useBulkOperation());
      // Even in Batch mode a contacts upsert does not use the bulk path, and an upsert with no
      // lookup columns leaves lookup null.
      assertFalse(upsert("UPSERT INTO contacts (contactid) VALUES ('c9')").useBulkOperation());
      assertNull(upsert("UPSERT INTO contacts (fullname) VALUES ('x')").lookup);
   }

   @Test
   void upsertErrors() throws Exception {
      // A statement that is parsed but not executed has no resolved upsert columns.
      BulkUpsertStatement unresolved = (BulkUpsertStatement)SqlStatement.parse("UPSERT INTO accounts (name) VALUES (1)");
      assertNull(unresolved.getUpsertColumns());
      assertFalse(unresolved.hasUpsertColumns());

      // ReadOnly blocks UPSERT at execute time, and the message names the operation.
      this.props.set("ReadOnly", "true");
      DataException e = assertThrows(DataException.class, () -> upsert("UPSERT INTO accounts (name) VALUES ('x')"));
      assertEquals("The provider does not allow the \"UPSERT\" operation.", e.getMessage());
      this.props.set("ReadOnly", "false");
      // Two columns with one value fail, and the message gives both counts.
      e = assertThrows(DataException.class, () -> upsert("UPSERT INTO accounts (accountid, name) VALUES ('x')"));
      assertEquals("The statement has 2 columns and 1 values.", e.getMessage());
      // A missing INTO, values without parentheses and an empty column list all fail while
      // parsing.
      for (String sql : new String[]{"UPSERT accounts (a) VALUES (1)", "UPSERT INTO accounts (a) VALUES 1", "UPSERT INTO accounts () VALUES (1)"}) {
         assertThrows(IllegalArgumentException.class, () -> SqlStatement.parse(sql), sql);
      }
   }
}
