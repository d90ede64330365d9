/*
 * Answers path queries on a JSON text, parsing it on the first extract and caching the tree until
 * setInput or reset replaces the text. extract walks the tree one path step at a time, through
 * objects by key and arrays by index, and returns what it reaches as text.
 */
package BrameNia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON document, parsed once on its first read; paths are written /json/a/b.
 */
class DocumentParser {
   private final ConnectionSettings options = new ConnectionSettings();
   private boolean streaming;
   private String input;
   private Object document;

   public DocumentParser(final String input) {
      this.setInput(input);
   }

   public void setStreaming(final boolean streaming) {
      this.streaming = streaming;
   }

   // Takes one "Name=Value" option.
   public void config(final String option) {
      this.options.setOption(option);
   }

   public void setInput(final String input) {
      this.input = input;
      // Dropping the cached tree makes the next extract parse the new input.
      this.document = null;
   }

   // The value at path as text, or null where there is none.
   public String extract(final String path) throws DataException {
      if (this.document == null) {
         // With no input every path yields null, not an error.
         if (this.input == null) return null;
         try {
            this.document = new JSONTokener(this.input).nextValue();
         } catch (JSONException e) {
            throw Errors.create("DocumentParser", "The document is not valid JSON: " + e.getMessage());
         }
      }
      String[] steps = path.split("/");
      // Splitting /json/a/b gives "", "json", "a", "b", so the first two steps must be exactly
      // these.
      if (steps.length < 2 || !steps[0].isEmpty() || !"json".equals(steps[1])) {
         throw Errors.create("DocumentParser", "The path '" + path + "' does not start with /json.");
      }
      Object node = this.document;
      // Stops once a step finds nothing; later steps cannot bring a value back.
      for (int i = 2; i < steps.length && node != null; i++) {
         if (node instanceof JSONObject) {
            node = ((JSONObject)node).opt(steps[i]);
         } else if (node instanceof JSONArray && TextUtil.isNumeric(steps[i])) {
            node = ((JSONArray)node).opt(Integer.parseInt(steps[i]));
         } else {
            node = null;
         }
      }
      // JSON null becomes Java null; objects and arrays come back as their JSON text, and /json
      // alone returns the whole document.
      return node == null || node == JSONObject.NULL ? null : node.toString();
   }

   public void reset() {
      this.setInput(null);
   }
}
