package BrameNia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ODataProviderTest {
   private ODataServiceStub service;
   private ConnectionSettings props;

   @BeforeEach
   void start() throws Exception {
      this.service = new ODataServiceStub("stubs/odata-data.json");
      this.props = new ConnectionSettings();
      this.props.set("URL", this.service.getUrl());
      this.props.set("EnableChangeTracking", "true");
   }

   @AfterEach
   void stop() {
      this.service.stop();
   }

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
            row.append(row.length() == 0 ? "" : "|").append(new ColumnNode(name, null).evaluate((EvaluationScope)null, cursor));
         }
         res.add(row.toString());
      }
      return res;
   }

   private String lastRequest() {
      List<String> requests = this.service.getRequests();
      return requests.get(requests.size() - 1);
   }

   @Test
   void changeTrackedReadThenDeltaRead() throws Exception {
      RequestContext all = request(this.props, "accounts", null);
      new ODataChangeTracker().configure(all);
      assertEquals(List.of("a1|Contoso", "a2|Adventure Works", "a3|Fabrikam"), rows(all, "accountid", "name"));
      assertTrue(lastRequest().endsWith("/accounts Prefer: odata.track-changes"), lastRequest());
      String deltaLink = rows(all, "nextdeltatoken").get(2);
      assertTrue(deltaLink.contains("$deltatoken="));

      RestProvider.send("DELETE", this.service.getUrl() + "accounts(a2)", new Hashtable<String, String>(), null);
      RestProvider.send("PATCH", this.service.getUrl() + "accounts(a3)", new Hashtable<String, String>(), "{\"name\": \"Fabrikam Ltd\"}");
      RequestContext changes = request(this.props, "accounts", new Comparison("nextdeltatoken", "=", new ObjectWrapper(deltaLink)));
      new ODataChangeTracker().configure(changes);
      assertEquals(List.of("a3|Fabrikam Ltd|false", "a2|null|true"), rows(changes, "accountid", "name", "deltaisdeleted"));
      assertTrue(lastRequest().contains("/accounts?$deltatoken=" + deltaLink.substring(deltaLink.indexOf('=') + 1) + " "), lastRequest());
      assertFalse(lastRequest().contains("$filter"));
   }

   @Test
   void preferHeaderFormattedValuesAndEtags() throws Exception {
      this.props.set("pagesize", "2");
      this.props.set("IncludeFormattedValues", "true");
      RequestContext p = request(this.props, "accounts", null);
      p.getSettings().set("header:name#1", "Prefer");
      p.getSettings().set("header:value#1", "return=representation");
      new ODataChangeTracker().configure(p);
      String prefer = lastRequest().substring(lastRequest().indexOf("Prefer: "));
      assertTrue(prefer.startsWith("Prefer: return=representation,"), prefer);
      assertTrue(prefer.contains("odata.maxpagesize=2") && prefer.contains("odata.track-changes")
            && prefer.contains("odata.include-annotations=\"OData.Community.Display.V1.FormattedValue\""), prefer);
      assertEquals("a1|Consulting|c1|Yvonne McKay|W/\"1\"", rows(p, "accountid", "industrycode_display", "primarycontactid", "primarycontactid_display", "etag").get(0));
   }

   @Test
   void changeTrackingErrors() {
      DataException e = assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "contacts", null)));
      assertEquals("The change tracking feature is not supported for the [contacts] table.", e.getMessage());
      e = assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "accounts", new Comparison("name", "=", new ObjectWrapper("x")))));
      assertEquals("The filters are not supported when change tracking is enabled.", e.getMessage());
      for (String link : new String[]{this.service.getUrl() + "accounts?$skiptoken=2", this.service.getUrl() + "accounts"}) {
         e = assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "accounts", new Comparison("nextdeltatoken", "=", new ObjectWrapper(link)))));
         assertEquals("Error when trying to retrieve the delta token. Error: -1", e.getMessage());
      }
      assertThrows(DataException.class, () -> new ODataChangeTracker().configure(request(this.props, "nothing", null)));
   }

   @Test
   void rewriteUrlDropsOnlyTheFilter() {
      ODataChangeTracker tracker = new ODataChangeTracker();
      assertEquals("http://h/a?$deltatoken=5&$top=3", tracker.rewriteUrl("http://h/a?$deltatoken=5&$filter=(b eq 'x&y=z')&$top=3"));
      assertEquals("http://h/a?", tracker.rewriteUrl("http://h/a?$filter=b%20eq%201"));
      assertEquals("http://h/a?$top=3", tracker.rewriteUrl("http://h/a?$top=3"));
   }

   @Test
   void navigationsComeWithTheMetadataWhileListed() throws Exception {
      this.props.set("EnableChangeTracking", "false");
      ODataProvider provider = new ODataProvider();
      RequestContext p = request(this.props, "accounts", null);
      provider.readNavigations(p, new ODataMetadataLoader());
      ColumnInfo navigation = provider.metadata[provider.metadata.length - 1];
      assertEquals("primarycontactid", navigation.getName());
      assertEquals("true", navigation.getProperty("other:isnavigation"));
      assertEquals("null", this.props.get("_listNavigations"));
      assertEquals(List.of("a1|c1", "a2|c2", "a3|null"), rows(p, "accountid", "primarycontactid"));
   }
}
