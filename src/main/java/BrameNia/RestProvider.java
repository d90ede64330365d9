/*
 * Reads a table from a JSON service page by page and hands each row on. prepare must run first,
 * storing the request and its connection properties and settings. load then builds the URL from
 * the URL property, the table name, the custom parameters and the condition. It sends GET requests
 * with the configured headers and turns each object of a page's value array into a DataRow,
 * following @odata.nextLink until a page has none. Subclasses adjust the run through initialize,
 * rewriteUrl, getColumnAliases and processRow.
 */
package BrameNia;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the rows of a table from a JSON web service. The connection property URL is the service
 * root; the settings hold the headers, the element maps and the custom URL parameters.
 */
public abstract class RestProvider {
   /**
    * One client, shared by every instance and every call.
    */
   private static final HttpClient CLIENT = HttpClient.newHttpClient();

   protected RequestContext request;
   protected ConnectionSettings properties;
   protected ConnectionSettings settings;
   protected ColumnInfo[] metadata;
   protected boolean supportsPaging = true;
   protected boolean supportsEtag;
   protected boolean supportsNavigation;
   protected boolean bindOnNavigations;
   protected String dateFormat;

   /**
    * Must run before load, which reads properties and settings through these fields.
    */
   protected void prepare(final RequestContext p) throws DataException {
      this.request = p;
      this.properties = p.getProperties();
      this.settings = p.getSettings();
   }

   // Runs before the URL is built.
   protected void initialize() throws DataException {
   }

   protected void setDateFormat(final String format) {
      this.dateFormat = format;
   }

   public String rewriteUrl(final String url) {
      return url;
   }

   // JSON property names (lower case) that are read into another column.
   public Hashtable<String, String> getColumnAliases(final ColumnInfo[] cols, final boolean removeIntAliased, final boolean isDoc) throws DataException {
      return new Hashtable<String, String>();
   }

   /**
    * The default sink: each row goes into the request's output rows.
    */
   public void processRow(final DataRow row) throws DataException {
      this.request.addRow(row);
   }

   protected void load(final RequestContext p) throws DataException {
      this.initialize();
      SelectQuery query = ((QueryHolder)p.getAttribute("query")).getQuery();
      // The table name is appended directly after URL, so URL must end with '/' for the name to
      // form a path segment.
      StringBuilder url = new StringBuilder(this.properties.get("URL")).append(query.getTableName());
      char separator = '?';
      // Settings lists are numbered from 1, as in 'customurlparams#1'; the first parameter added
      // uses '?' and later ones '&'.
      for (int i = 1; i <= this.settings.count("customurlparams"); i++) {
         String param = this.settings.get("customurlparams#" + i);
         // Only the text after the first '=' is encoded, e.g. 'a=b c' gives 'a=b%20c'; with no
         // '=', eq is 0 and the whole parameter is encoded.
         int eq = param.indexOf('=') + 1;
         url.append(separator).append(param, 0, eq).append(encode(param.substring(eq)));
         separator = '&';
      }
      if (query.getCondition() != null) {
         // The condition is turned into a $filter value and encoded as a whole.
         url.append(separator).append("$filter=").append(encode(ConditionUtil.toFilter(query.getCondition())));
      }
      Hashtable<String, String> headers = new Hashtable<String, String>();
      for (int i = 1; i <= this.settings.count("header:name"); i++) {
         headers.put(this.settings.get("header:name#" + i), this.settings.get("header:value#" + i));
      }
      // Element maps are read once into arrays indexed from 0, while the settings count from 1.
      int maps = this.settings.count("elementmap:name");
      String[] mapNames = new String[maps];
      String[] mapPaths = new String[maps];
      for (int i = 0; i < maps; i++) {
         mapNames[i] = this.settings.get("elementmap:name#" + (i + 1));
         mapPaths[i] = this.settings.get("elementmap:path#" + (i + 1));
      }
      // Without metadata, the alias hook is given an empty column array.
      Hashtable<String, String> aliases = this.getColumnAliases(this.metadata == null ? new ColumnInfo[0] : this.metadata, false, false);
      if (this.metadata != null) {
         // getResults reads this attribute to type the output columns.
         p.setAttribute("metadata", this.metadata);
      }
      String next = this.rewriteUrl(url.toString());
      // Each page's @odata.nextLink is used as given, without rewriteUrl or the custom parameters;
      // a page without one ends the loop.
      while (next != null) {
         JSONObject page = send("GET", next, headers, null);
         // A page without a value array adds no rows but can still give a next link.
         JSONArray rows = page.optJSONArray("value");
         for (int r = 0; rows != null && r < rows.length(); r++) {
            JSONObject json = rows.getJSONObject(r);
            DataRow row = new DataRow();
            for (String key : json.keySet()) {
               // Alias keys are lower case with any leading '@' removed, so '@Count' and 'count'
               // both look up 'count'.
               String alias = aliases.get((key.startsWith("@") ? key.substring(1) : key).toLowerCase());
               // Annotations are columns only through an alias.
               if (alias != null || !key.startsWith("@")) {
                  row.set(alias != null ? alias : key, text(json.opt(key)));
               }
            }
            for (int i = 0; i < maps; i++) {
               String path = mapPaths[i];
               // A path in brackets reads a property of the whole page, e.g. '[@odata.count]';
               // 'value/x' reads x of the row; any other path gives nothing.
               Object value = path.startsWith("[") ? page.opt(path.substring(1, path.length() - 1))
                     : path.startsWith("value/") ? json.opt(path.substring(6)) : null;
               // A missing property skips the map; a JSON null sets the column to null, and any
               // value overwrites a column of the same name set above.
               if (value != null) {
                  row.set(mapNames[i], text(value));
               }
            }
            this.processRow(row);
         }
         next = page.optString("@odata.nextLink", null);
      }
   }

   static String encode(final String value) {
      // URLEncoder writes spaces as '+', which is replaced by %20; a literal '+' has already
      // become '%2B', so it is not affected.
      return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
   }

   private static String text(final Object value) {
      // JSON null and absent values both become null; numbers and nested objects become their
      // text.
      return value == null || value == JSONObject.NULL ? null : value.toString();
   }

   // One call of the service; an answer that isn't 2xx gives the service's error.
   static JSONObject send(final String method, final String url, final Map<String, String> headers, final String body) throws DataException {
      try {
         HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json")
               .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
         // Only a request with a body gets a JSON content type.
         if (body != null) {
            builder.header("Content-Type", "application/json");
         }
         for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
         }
         HttpResponse<String> response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
         // An empty body parses as an empty object, so a 204 answer still returns normally.
         JSONObject json = response.body().isEmpty() ? new JSONObject() : new JSONObject(response.body());
         // Any status outside 200-299 fails, e.g. 404/100 is 4; the message is the service's
         // error.message, else the raw body.
         if (response.statusCode() / 100 != 2) {
            JSONObject error = json.optJSONObject("error");
            throw ODataErrors.create(String.valueOf(response.statusCode()), "The service answered {0}: {1}",
                  String.valueOf(response.statusCode()), error == null ? response.body() : error.optString("message"));
         }
         return json;
      } catch (java.io.IOException | JSONException e) {
         throw ODataErrors.create("500", "Unable to read from the service at {0}: {1}", url, String.valueOf(e.getMessage()));
      } catch (InterruptedException e) {
         // Restores the interrupt flag before failing, so callers can still see it.
         Thread.currentThread().interrupt();
         throw ODataErrors.create("500", "Interrupted while reading from {0}.", url);
      }
   }
}
