// STAND-IN for the Dataverse Web API, for the tests and the example only (see below and the README).
package BrameNia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN, for the tests and the example only: a small working replacement for a Dataverse Web
 * API (OData v4, JSON), which can't be had here. An HTTP server on a free 127.0.0.1 port over a data
 * file (stubs/odata-data.json). It serves the entity definitions, the entity sets with the Prefer
 * preferences odata.maxpagesize (paging by @odata.nextLink), odata.include-annotations (formatted
 * values) and odata.track-changes (an @odata.deltaLink whose $deltatoken reads only the changes
 * since), and the DELETE and PATCH of one entity. It keeps every request it is sent.
 */
public class ODataServiceStub {
   public static final String ROOT = "/api/data/v9.2/";
   private static final String FORMATTED = "@OData.Community.Display.V1.FormattedValue";

   private final HttpServer server;
   private final JSONArray entities;
   private final List<String> requests = new ArrayList<String>();
   // Every change takes the next version; a delta token is the version it was given at.
   private int version = 1;

   public ODataServiceStub(final String dataFile) throws IOException {
      this.entities = new JSONObject(Files.readString(Path.of(dataFile))).getJSONArray("entities");
      for (int i = 0; i < this.entities.length(); i++) {
         JSONObject entity = this.entities.getJSONObject(i);
         entity.put("deleted", new JSONArray());
         for (int r = 0; r < entity.getJSONArray("rows").length(); r++) {
            entity.getJSONArray("rows").getJSONObject(r).put("_version", this.version);
         }
      }
      this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      this.server.createContext(ROOT, this::handle);
      this.server.start();
   }

   public String getUrl() {
      return "http://127.0.0.1:" + this.server.getAddress().getPort() + ROOT;
   }

   // "METHOD path?query", and " Prefer: ..." when the request had that header.
   public synchronized List<String> getRequests() {
      return new ArrayList<String>(this.requests);
   }

   public void stop() {
      this.server.stop(0);
   }

   private synchronized void handle(final HttpExchange exchange) throws IOException {
      URI uri = exchange.getRequestURI();
      String prefer = exchange.getRequestHeaders().getFirst("Prefer");
      this.requests.add(exchange.getRequestMethod() + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
            + (prefer == null ? "" : " Prefer: " + prefer));
      int status = 200;
      JSONObject body;
      try {
         body = this.answer(exchange, uri, prefer == null ? "" : prefer);
         status = body == null ? 204 : 200;
      } catch (StubError e) {
         status = e.status;
         body = new JSONObject().put("error", new JSONObject().put("code", "0x" + Integer.toHexString(0x80040000 + status)).put("message", e.getMessage()));
      } catch (RuntimeException e) {
         status = 400;
         body = new JSONObject().put("error", new JSONObject().put("code", "0x80040400").put("message", String.valueOf(e.getMessage())));
      }
      byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; odata.metadata=minimal");
      exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
   }

   private JSONObject answer(final HttpExchange exchange, final URI uri, final String prefer) throws IOException {
      String path = URLDecoder.decode(uri.getRawPath().substring(ROOT.length()), StandardCharsets.UTF_8);
      Map<String, String> query = new HashMap<String, String>();
      // Only $filter, $deltatoken and $skiptoken are read; other options that an OData service
      // applies, such as $select and $top, are ignored here.
      for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
         int eq = pair.indexOf('=');
         query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
      if (path.equals("EntityDefinitions")) {
         // Definitions can be filtered only in the exact form EntitySetName eq '...'; any other
         // $filter, or none, gives an empty list, where the service would filter by it or list
         // every definition.
         Matcher filter = Pattern.compile("EntitySetName eq '(.*)'").matcher(query.getOrDefault("$filter", ""));
         JSONArray found = new JSONArray();
         for (int i = 0; i < this.entities.length(); i++) {
            JSONObject definition = new JSONObject(this.entities.getJSONObject(i).toString());
            if (filter.matches() && definition.getString("EntitySetName").equals(filter.group(1).replace("''", "'"))) {
               definition.remove("rows");
               definition.remove("deleted");
               found.put(definition);
            }
         }
         return new JSONObject().put("value", found);
      }
      Matcher resource = Pattern.compile("(\\w+)(?:\\('?([^')]+)'?\\))?").matcher(path);
      JSONObject entity = resource.matches() ? this.entity("EntitySetName", resource.group(1)) : null;
      if (entity == null) {
         throw new StubError(404, "Resource not found for the segment '" + path + "'.");
      }
      String id = resource.group(2);
      String method = exchange.getRequestMethod();
      // A GET with a key, which an OData service answers with that one entity, is not handled here
      // and falls through to 405.
      if (id == null && method.equals("GET")) {
         return this.read(entity, query, prefer);
      }
      JSONObject row = id == null ? null : this.row(entity, id);
      if (id != null && method.equals("DELETE")) {
         if (row == null) {
            throw new StubError(404, entity.getString("LogicalName") + " With Id = " + id + " Does Not Exist");
         }
         entity.getJSONArray("rows").remove(this.indexOf(entity, row));
         entity.getJSONArray("deleted").put(new JSONObject().put("id", id).put("_version", ++this.version));
         return null;
      }
      if (id != null && method.equals("PATCH")) {
         // PATCH updates the entity, or creates it under that id.
         if (row == null) {
            row = new JSONObject().put(entity.getString("PrimaryIdAttribute"), id);
            entity.getJSONArray("rows").put(row);
         }
         JSONObject changes = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
         for (String key : changes.keySet()) {
            row.put(key, changes.get(key));
         }
         row.put("_version", ++this.version);
         return null;
      }
      throw new StubError(405, "The method " + method + " is not allowed on '" + path + "'.");
   }

   private JSONObject read(final JSONObject entity, final Map<String, String> query, final String prefer) {
      String set = entity.getString("EntitySetName");
      // An OData service applies $filter to the rows; this stub answers any request that carries
      // one with status 501.
      if (query.containsKey("$filter")) {
         throw new StubError(501, "This stand-in does not evaluate $filter.");
      }
      boolean track = prefer.contains("odata.track-changes");
      if (track && !entity.getBoolean("ChangeTrackingEnabled")) {
         throw new StubError(400, "Change tracking is not enabled for the entity " + entity.getString("LogicalName") + ".");
      }
      Matcher size = Pattern.compile("odata\\.maxpagesize=(\\d+)").matcher(prefer);
      int pageSize = size.find() ? Integer.parseInt(size.group(1)) : Integer.MAX_VALUE;
      int since = query.containsKey("$deltatoken") ? Integer.parseInt(query.get("$deltatoken")) : -1;
      List<JSONObject> out = new ArrayList<JSONObject>();
      JSONArray rows = entity.getJSONArray("rows");
      for (int i = 0; i < rows.length(); i++) {
         if (rows.getJSONObject(i).getInt("_version") > since) {
            out.add(this.present(entity, rows.getJSONObject(i), prefer.contains("odata.include-annotations")));
         }
      }
      JSONArray deleted = entity.getJSONArray("deleted");
      for (int i = 0; since >= 0 && i < deleted.length(); i++) {
         if (deleted.getJSONObject(i).getInt("_version") > since) {
            out.add(new JSONObject().put("@odata.context", this.getUrl() + "$metadata#" + set + "/$deletedEntity")
                  .put("id", deleted.getJSONObject(i).getString("id")).put("reason", "deleted"));
         }
      }
      int skip = Integer.parseInt(query.getOrDefault("$skiptoken", "0"));
      int end = (int)Math.min((long)skip + pageSize, out.size());
      JSONObject page = new JSONObject().put("@odata.context", this.getUrl() + "$metadata#" + set).put("value", new JSONArray(out.subList(skip, end)));
      if (end < out.size()) {
         page.put("@odata.nextLink", this.getUrl() + set + "?" + (since >= 0 ? "$deltatoken=" + since + "&" : "") + "$skiptoken=" + end);
      } else if (track) {
         page.put("@odata.deltaLink", this.getUrl() + set + "?$deltatoken=" + this.version);
      }
      return page;
   }

   // The row as the service shows it: an etag, and the formatted values when they were asked for.
   private JSONObject present(final JSONObject entity, final JSONObject row, final boolean formatted) {
      JSONObject res = new JSONObject(row.toString());
      res.remove("_version");
      res.put("@odata.etag", "W/\"" + row.getInt("_version") + "\"");
      JSONArray attributes = entity.getJSONArray("Attributes");
      for (int i = 0; formatted && i < attributes.length(); i++) {
         JSONObject attribute = attributes.getJSONObject(i);
         String name = attribute.getString("LogicalName");
         if (attribute.has("Options") && !row.isNull(name)) {
            res.put(name + FORMATTED, attribute.getJSONObject("Options").optString(row.get(name).toString(), null));
         } else if (attribute.has("Targets") && !row.isNull("_" + name + "_value")) {
            JSONObject target = this.entity("LogicalName", attribute.getJSONArray("Targets").getString(0));
            JSONObject referenced = this.row(target, row.getString("_" + name + "_value"));
            res.put("_" + name + "_value" + FORMATTED, referenced == null ? null : referenced.opt(target.getString("PrimaryNameAttribute")));
         }
      }
      return res;
   }

   private JSONObject entity(final String property, final String value) {
      for (int i = 0; i < this.entities.length(); i++) {
         if (this.entities.getJSONObject(i).getString(property).equals(value)) {
            return this.entities.getJSONObject(i);
         }
      }
      return null;
   }

   private JSONObject row(final JSONObject entity, final String id) {
      int index = this.indexOf(entity, id);
      return index < 0 ? null : entity.getJSONArray("rows").getJSONObject(index);
   }

   private int indexOf(final JSONObject entity, final Object rowOrId) {
      JSONArray rows = entity.getJSONArray("rows");
      for (int i = 0; i < rows.length(); i++) {
         if (rows.get(i) == rowOrId || rows.getJSONObject(i).optString(entity.getString("PrimaryIdAttribute")).equals(rowOrId)) {
            return i;
         }
      }
      return -1;
   }

   private static final class StubError extends RuntimeException {
      private final int status;

      StubError(final int status, final String message) {
         super(message);
         this.status = status;
      }
   }
}
