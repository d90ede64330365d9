/*
 * Checks SqlStatement.parse on SELECT and ALTER TABLE ADD text, and the PickListTableResolver,
 * which splits a PickListOptions query into one request per table. The expand helper wraps the
 * parsed statement in a QueryRequest and returns the resolver's requests, or null when the
 * resolver leaves the statement alone. The describe helper flattens a request's single comparison
 * so that a whole request can be checked with one string. Statements the parser can't read are
 * expected to raise IllegalArgumentException.
 */
package BrameNia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class StatementsTest {
   private static QueryRequest[] expand(final String sql) {
      return new PickListTableResolver().expand(new QueryContext(), new QueryRequest(SqlStatement.parse(sql), 1));
   }

   // table|column op value of a single-comparison SELECT.
   private static String describe(final QueryRequest request) {
      SelectStatement select = request.getStatement().getSelect();
      Comparison where = (Comparison)select.getWhere();
      return select.getTableName() + "|" + where.getColumn() + where.getOperator() + where.getRightOperand().getValue().asString(null);
   }

   @Test
   void pickListSelectExpandsToOneRequestATable() {
      // Each TableName = value joined by OR yields its own request, in the order written.
      QueryRequest[] requests = expand("SELECT * FROM PickListOptions WHERE TableName = 'account' OR TableName = 'contact'");
      assertEquals(2, requests.length);
      assertEquals("PickListOptions|TableName=account", describe(requests[0]));
      assertEquals("PickListOptions|TableName=contact", describe(requests[1]));

      // Bracketed, lower-case names still match. The table keeps its written case, the column
      // comes out as TableName, the Value > 3 part is dropped, and the doubled quote in O''Brien
      // becomes a single quote.
      requests = expand("select * from [picklistoptions] where (Value > 3 AND tablename IN ('a', 'O''Brien'))");
      assertEquals("picklistoptions|TableName=a", describe(requests[0]));
      assertEquals("picklistoptions|TableName=O'Brien", describe(requests[1]));
   }

   @Test
   void pickListExpansionLeavesOtherStatementsAlone() {
      // Null comes back for another table, for a missing WHERE, for a WHERE with no TableName
      // equality, and for an ALTER TABLE.
      assertNull(expand("SELECT * FROM accounts WHERE TableName = 'account'"));
      assertNull(expand("SELECT * FROM PickListOptions"));
      assertNull(expand("SELECT Value FROM PickListOptions WHERE Value = 1 OR TableName <> 'x'"));
      assertNull(expand("ALTER TABLE PickListOptions ADD x INT"));
   }

   @Test
   void whereClausesParse() {
      // AND binds tighter than OR, so the tree is (a >= -2 AND (b = 'x' OR c IN ...)) OR d <>
      // NULL; != is stored as <>, and the trailing semicolon is accepted.
      SelectStatement select = SqlStatement.parse("SELECT a, [b c] FROM t WHERE a >= -2 AND (b = 'x' OR c IN (1, 2.5)) OR d != NULL;").getSelect();
      assertEquals(List.of("a", "b c"), select.getColumns());
      LogicalCondition or = (LogicalCondition)select.getWhere();
      assertEquals("OR", or.getOperator());
      assertEquals("<>", ((Comparison)or.getRight()).getOperator());
      LogicalCondition and = (LogicalCondition)or.getLeft();
      // The negative literal is kept as the Integer -2.
      assertEquals(-2, ((Comparison)and.getLeft()).getRightOperand().getValue().getObject());
      List<String> values = new ArrayList<String>();
      // collectValues gathers the IN values of column c, matched without regard to case, and skips
      // the b = 'x' comparison.
      ConditionUtil.collectValues(and.getRight(), values, "C");
      assertEquals(List.of("1", "2.5"), values);
      values.clear();
      // Numbers are given back as text: an integer too large for a long stays as its digits, 1e20
      // prints as 1E+20, and 1e3 as 1000.
      ConditionUtil.collectValues(SqlStatement.parse("SELECT * FROM t WHERE c IN (99999999999999999999, 1e20, 1e3)").getSelect().getWhere(), values, "c");
      assertEquals(List.of("99999999999999999999", "1E+20", "1000"), values);
   }

   @Test
   void alterTableAddParsesItsColumns() {
      // One ADD can list several columns, and both the COLUMN keyword and IF NOT EXISTS are
      // optional; the type text keeps its case but loses the space inside decimal(10, 2).
      AddColumnStatement alter = (AddColumnStatement)SqlStatement.parse("ALTER TABLE account ADD COLUMN IF NOT EXISTS note VARCHAR(100), amount decimal(10, 2)");
      assertEquals(StatementType.ALTER_TABLE, alter.getType());
      assertEquals(AlterAction.ADD_COLUMN, alter.getAction());
      assertEquals("account", alter.getTableName());
      assertTrue(alter.isIfNotExists());
      assertFalse(alter.isOnline() || alter.isIfExists());
      assertEquals("note", alter.getColumns().get(0).getName());
      assertEquals("VARCHAR(100)", alter.getColumns().get(0).getType());
      assertEquals("decimal(10,2)", alter.getColumns().get(1).getType());
      // Lower-case keywords parse too, and without IF NOT EXISTS the flag is false.
      assertFalse(((AddColumnStatement)SqlStatement.parse("alter table t add x int")).isIfNotExists());
   }

   @Test
   void unreadableStatementsGiveTheParsersError() {
      // DROP COLUMN, ADD IF EXISTS, an unclosed string, LIKE, a column on the right of =, a table
      // alias, DELETE and a missing table name all fail.
      for (String sql : new String[]{"ALTER TABLE account DROP COLUMN note", "ALTER TABLE account ADD IF EXISTS x INT", "SELECT * FROM t WHERE a = 'x",
            "SELECT * FROM t WHERE a LIKE 'x'", "SELECT * FROM t WHERE a = b", "SELECT * FROM t x", "DELETE FROM t", "SELECT * FROM"}) {
         assertThrows(IllegalArgumentException.class, () -> SqlStatement.parse(sql), sql);
      }
   }
}
