package BrameNia;

import java.sql.Types;

/**
 * JSON_EXTRACT(document, path): the value at a /json/a/b path; the document is its text, or a
 * DocumentParser that already holds it.
 */
class JsonExtractFunction extends BaseScalarFunction {
   public JsonExtractFunction() {
      super("JSON_EXTRACT", Types.VARCHAR, 2, 2);
   }

   public Object evaluate(final EvalContext context, final Object[] args) throws Exception {
      this.validateArgs(args);
      // A parser that already holds the document is reused instead of parsing text again.
      if (args[0] instanceof DocumentParser) {
         return ((DocumentParser)args[0]).extract(converter.asString(args[1], ""));
      }
      String data = converter.asString(args[0], null);
      // Text that TextUtil.isEmpty accepts gives null without parsing.
      return TextUtil.isEmpty(data) ? null : new DocumentParser(data).extract(converter.asString(args[1], ""));
   }
}
