/*
 * Checks the functions that queries call by name. It covers FunctionExpression over literal
 * arguments, FunctionRegistry entries called directly with a target type, IsNullExpression over a
 * column, and CachedFunctionCall, which keeps one parsed document per column in an
 * EvaluationScope. The call helper evaluates with no row, so only literals feed the function. The
 * rows helper builds a one-column cursor for the tests that read a column. Errors are expected as
 * DataException, with the function name as the source.
 */
package BrameNia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class FunctionsTest {
   // Runs a registered function over literals, as a query runs it.
   private static Object call(final String name, final Object... args) throws Exception {
      List<Expression> literals = new ArrayList<Expression>();
      for (Object arg : args) {
         literals.add(new ObjectWrapper(arg));
      }
      return new FunctionExpression(new ParseContext(), name, literals).evaluate(new EvaluationContext(), null);
   }

   /**
    * Puts one value in each row of a single column of the given type; a null value makes a null
    * cell.
    */
   private static RowCursor rows(final String column, final int type, final Object... values) {
      List<Object[]> rows = new ArrayList<Object[]>();
      for (Object value : values) {
         rows.add(new Object[]{value});
      }
      return new RowCursor(new ColumnInfo[]{new ColumnInfo(column, null, type, false)}, rows);
   }

   @Test
   void functionsRunByName() throws Exception {
      // Names match regardless of case, and SQUARE of 3 comes back as the Double 9.0; a null
      // argument gives null, not an error.
      assertEquals(9.0, call("square", 3));
      assertNull(call("SQUARE", (Object)null));
      assertEquals("March", call("MONTHNAME", "2024-03-05"));
      // Empty text counts as no value: MONTHNAME gives null, and ISNULL falls back to its second
      // argument.
      assertNull(call("MONTHNAME", ""));
      assertEquals("x", call("ISNULL", "", "x"));
      assertEquals("a", call("ISNULL", "a", "x"));
      // STRTODATE reads the text with the given pattern; text that does not fit gives null, not an
      // error.
      assertEquals("2024-03-05 10:20:00.0", call("STRTODATE", "2024-03-05 10:20", "yyyy-MM-dd HH:mm").toString());
      assertNull(call("STRTODATE", "05/03/2024", "yyyy-MM-dd HH:mm"));
      // In the pattern, fff takes the three fraction digits .123 as milliseconds and Z the offset,
      // so the result is that exact instant; a single fraction digit does not fit fff and gives
      // null.
      assertEquals(java.time.Instant.parse("2024-03-05T10:20:30.123Z"), ((TimestampValue)call("STRTODATE", "2024-03-05T10:20:30.123Z", "yyyy-MM-dd'T'HH:mm:ss.fffZ")).getValue().toInstant());
      assertNull(call("STRTODATE", "2024-03-05T10:20:30.5", "yyyy-MM-dd'T'HH:mm:ss.fff"));
      // ASIN returns text: the String form of the double result.
      assertEquals(String.valueOf(Math.asin(0.5)), call("ASIN", "0.5"));
      // Called through the registry with a target type, ISNULL skips the null first argument and
      // cuts xyz to xy, two characters for a VARCHAR whose last TypeInfo value is 2; for INTEGER,
      // the text 7 becomes the number 7.
      assertEquals("xy", FunctionRegistry.get("ISNULL").evaluate(new EvalContext(new TypeInfo(Types.VARCHAR, 0, 2)), new Object[]{null, "xyz"}));
      assertEquals(7, FunctionRegistry.get("ISNULL").evaluate(new EvalContext(new TypeInfo(Types.INTEGER, 0, 0)), new Object[]{"7", "x"}));
   }

   @Test
   void functionErrors() {
      // Input that is not a number gives a DataException whose source names the function.
      DataException e = assertThrows(DataException.class, () -> call("ASIN", "abc"));
      assertEquals("ASIN", e.getSource());
      // Wrong argument counts fail: none for ASIN, two for SQUARE, none for MONTHNAME, and one for
      // ISNULL and for STRTODATE.
      assertEquals("You must set one parameter.", assertThrows(DataException.class, () -> call("ASIN")).getMessage());
      assertEquals("SQUARE", assertThrows(DataException.class, () -> call("SQUARE", 1, 2)).getSource());
      assertEquals("MONTHNAME", assertThrows(DataException.class, () -> call("MONTHNAME")).getSource());
      assertEquals("ISNULL", assertThrows(DataException.class, () -> call("ISNULL", "a")).getSource());
      assertEquals("STRTODATE", assertThrows(DataException.class, () -> call("STRTODATE", "2024-03-05")).getSource());
      // An unknown name fails too, and MONTHNAME of text that is not a date fails, where empty
      // text gave null.
      assertThrows(DataException.class, () -> call("NOPE", 1));
      assertThrows(DataException.class, () -> call("MONTHNAME", "March"));
   }

   @Test
   void isNullExpressionTakesTheFirstArgumentsType() throws Exception {
      // The column holds text but is typed INTEGER; the result takes the first argument's type, so
      // "42" comes back as the number 42, and a null cell with a null fallback gives null.
      RowCursor row = rows("a", Types.INTEGER, "42", null);
      IsNullExpression expression = new IsNullExpression(new ParseContext(),
            Arrays.asList(new ColumnNode("a", new TypeInfo(Types.INTEGER, 10, 4)), new ObjectWrapper(null)));
      row.next();
      assertEquals(42, expression.evaluate(new EvaluationContext(), row));
      row.next();
      assertNull(expression.evaluate(new EvaluationContext(), row));
   }

   @Test
   void cachedCallParsesTheDocumentOncePerScope() throws Exception {
      RowCursor row = rows("doc", Types.VARCHAR, "{\"a\": 1, \"b\": {\"c\": \"x\"}}", "");
      ColumnNode doc = new ColumnNode("doc", null);
      // Both calls read the same column, so they share one parsed document, which is stored in the
      // scope under the column name doc.
      CachedFunctionCall a = new CachedFunctionCall(null, "JSON_EXTRACT", Arrays.asList(doc, new ObjectWrapper("/json/a")));
      CachedFunctionCall c = new CachedFunctionCall(null, "JSON_EXTRACT", Arrays.asList(doc, new ObjectWrapper("/json/b/c")));
      EvaluationScope scope = new EvaluationScope();
      row.next();
      assertEquals("1", a.evaluate(scope, row));
      Object session = scope.get("doc");
      // The second path reuses that session instead of parsing the document again.
      assertEquals("x", c.evaluate(scope, row));
      assertSame(session, scope.get("doc"));
      DocumentParser parser = ((CachedFunctionCall.ParserSession)session).parser;
      // Closing the scope removes the session, and the parser it held then answers null.
      scope.close();
      assertNull(scope.get("doc"));
      assertNull(parser.extract("/json/a"));

      // An empty document gives null and stores no session.
      row.next();
      assertNull(a.evaluate(scope, row));
      assertNull(scope.get("doc"));

      // When the document is a literal rather than a column it is parsed on the spot; a path step
      // can index an array by position, as 0 in /json/0/v.
      CachedFunctionCall plain = new CachedFunctionCall(null, "JSON_EXTRACT",
            Arrays.asList(new ObjectWrapper("[{\"v\": 2}]"), new ObjectWrapper("/json/0/v")));
      assertEquals("2", plain.evaluate(scope, row));
      // Broken JSON fails, and so does a path that does not start with /json; an empty document
      // gives null.
      assertThrows(DataException.class, () -> call("JSON_EXTRACT", "{", "/json"));
      assertThrows(DataException.class, () -> call("JSON_EXTRACT", "{}", "/a"));
      assertNull(call("JSON_EXTRACT", "", "/json"));
   }
}
