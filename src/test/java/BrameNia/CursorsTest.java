/*
 * Checks two cursors that wrap a RowCursor. MaxColumnCursor passes rows through while it tracks
 * the largest value of a key column, and TelemetryDecorator reports the rows it delivers to a
 * TelemetryTracker. The cursor helper builds the rows, and its middle column holds the key under
 * the name modified, with changed as its second name. The max helper drains a cursor and returns
 * that maximum as text.
 */
package BrameNia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CursorsTest {
   /**
    * Row i is {"id"+i, key i, "name"+i}, so row 1 of cursor(t, x, y) is {"id1", y, "name1"}; the
    * key column answers to modified and also to changed.
    */
   private static RowCursor cursor(final int keyType, final Object... keys) {
      Object[][] rows = new Object[keys.length][];
      for (int i = 0; i < keys.length; i++) {
         rows[i] = new Object[]{"id" + i, keys[i], "name" + i};
      }
      return new RowCursor(new ColumnInfo[]{new ColumnInfo("id", null, Types.VARCHAR, false),
            new ColumnInfo("modified", "changed", keyType, false), new ColumnInfo("name", null, Types.VARCHAR, false)}, Arrays.asList(rows));
   }

   /**
    * Reads every row before asking for the maximum, so that it covers the whole list; with no keys
    * it returns null.
    */
   private static Object max(final int keyType, final Object... keys) throws Exception {
      QueryInfo query = new QueryInfo();
      query.keyColumn = "changed";
      MaxColumnCursor cursor = new MaxColumnCursor(cursor(keyType, keys), query, false);
      while (cursor.next()) {
      }
      return cursor.getMaxValue() == null ? null : cursor.getMaxValue().toString();
   }

   @Test
   void maxColumnCursorKeepsTheLatestKey() throws Exception {
      QueryInfo query = new QueryInfo();
      query.keyColumn = "modified";
      // With true as the last argument the key column is left out of getColumns, so index 1 of
      // getValue is name, not modified; the null key in the third row does not upset the maximum.
      MaxColumnCursor cursor = new MaxColumnCursor(cursor(Types.TIMESTAMP, "2024-01-02T10:00:00", "2024-03-01T08:00:00", null, "2024-02-01T00:00:00"), query, true);
      assertEquals(Arrays.asList("id", "name"), Arrays.stream(cursor.getColumns()).map(ColumnInfo::getName).toList());
      assertTrue(cursor.next());
      assertEquals("name0", cursor.getValue(1));
      assertEquals("id0", cursor.getTypedValue(0, Types.VARCHAR));
      while (cursor.next()) {
      }
      // The TIMESTAMP key is read from ISO text and printed as 2024-03-01 08:00:00.0; March wins
      // over the January and February rows.
      assertEquals("2024-03-01 08:00:00.0", cursor.getMaxValue().toString());
      // Without a composite key there is no key string.
      assertNull(cursor.getKeyString());
      // Naming the key by its second name, changed, hides the same column.
      query.keyColumn = "changed";
      cursor = new MaxColumnCursor(cursor(Types.TIMESTAMP, "2024-01-02T10:00:00"), query, true);
      assertEquals(Arrays.asList("id", "name"), Arrays.stream(cursor.getColumns()).map(ColumnInfo::getName).toList());
   }

   @Test
   void maxColumnCursorComparesEachKeyType() throws Exception {
      assertEquals("2024-05-01", max(Types.DATE, "2024-04-30", "2024-05-01", "2023-12-31"));
      // INTEGER keys compare as numbers: 12 beats 3, although as text 3 would sort after 12.
      assertEquals("12", max(Types.INTEGER, "3", "12", "-4"));
      // BIGINT keys take values past the int range, here 9000000000.
      assertEquals("9000000000", max(Types.BIGINT, 9000000000L, 5L));
      // VARCHAR keys do not follow plain string order: 0x0B wins over 0x0A and 0x01, yet 0x0FFF
      // does not replace it; 120 beats 99; and abc stays ahead of abd.
      assertEquals("0x0B", max(Types.VARCHAR, "0x0A", "0x0B", "0x0FFF", "0x01"));
      // For binlog-style positions a higher file number wins even with a smaller offset, and the
      // unreadable offset x does not replace the maximum.
      assertEquals("mysql_cdc:binlog.000003:7", max(Types.VARCHAR, "mysql_cdc:binlog.000002:900", "mysql_cdc:binlog.000003:7", "mysql_cdc:binlog.000003:x", "mysql_cdc:binlog.000001:999"));
      // Offsets in the same file compare as numbers, so 40 beats 9.
      assertEquals("mysql_cdc:binlog.000002:40", max(Types.VARCHAR, "mysql_cdc:binlog.000002:9", "mysql_cdc:binlog.000002:40"));
      assertEquals("120", max(Types.VARCHAR, "99", "120", "7"));
      assertEquals("abc", max(Types.VARCHAR, "abc", "abd"));
      // No rows give a null maximum.
      assertNull(max(Types.INTEGER));
   }

   @Test
   void compositeKeyJoinsTheKeyValues() throws Exception {
      QueryInfo query = new QueryInfo();
      query.compositeKey = true;
      query.keyColumns = new String[]{"name", "id"};
      // Key values come from name, then id, in the order listed, joined by two commas; getMaxValue
      // stays null because no keyColumn is set.
      MaxColumnCursor cursor = new MaxColumnCursor(cursor(Types.VARCHAR, "k0", "k1"), query, false);
      cursor.next();
      assertEquals("name0,,id0", cursor.getKeyString());
      cursor.next();
      assertEquals("name1,,id1", cursor.getKeyString());
      assertNull(cursor.getMaxValue());
      assertFalse(cursor.next());
   }

   @Test
   void telemetryCountsDeliveredRows() throws Exception {
      ConnectionSettings settings = new ConnectionSettings();
      TelemetryTracker tracker = new TelemetryTracker();
      // Three rows pass through the decorator, so the tracker reads 3 once they are drained; the
      // extra next after the end adds nothing.
      TelemetryDecorator rows = new TelemetryDecorator(settings, cursor(Types.INTEGER, 1, 2, 3), tracker);
      while (rows.next()) {
      }
      assertFalse(rows.next());
      assertEquals(3, tracker.getCount(3));
      rows.close();

      // With DisableTelemetry set, two more rows leave the count at 3.
      settings.set("DisableTelemetry", "true");
      TelemetryDecorator off = new TelemetryDecorator(settings, cursor(Types.INTEGER, 1, 2), tracker);
      while (off.next()) {
      }
      assertEquals(3, tracker.getCount(3));
   }
}
