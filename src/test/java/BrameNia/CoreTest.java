/*
 * JUnit 5 tests of the core helpers, each building its own objects, so they run in any order. The
 * class-loading and views tests use files: the temporary directory, and for class loading also the
 * compiled classes under target/classes.
 */
package BrameNia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.sql.rowset.serial.SerialBlob;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreTest {
   /**
    * JUnit injects a fresh temporary directory for each test and deletes it afterwards.
    */
   @TempDir
   Path dir;

   @Test
   void scriptRegistryFindsScriptsWhateverTheCase() throws Exception {
      ScriptRegistry registry = ScriptRegistry.getDefault();
      // Lookups ignore case: a lower-case and a mixed-case name both resolve, while getScriptNames
      // is expected to list CREATESCHEMA.RSB in capitals.
      assertTrue(registry.getScript("sys_tables.rsd").contains("title=\"sys_tables\""));
      assertTrue(registry.hasScript("PickListOptions.RSD"));
      assertNull(registry.getScript("nothing.rsd"));
      assertTrue(Arrays.asList(registry.getScriptNames()).contains("CREATESCHEMA.RSB"));
      assertTrue(ScriptRegistry.isRegistered("dynamics365"));
      assertFalse(ScriptRegistry.isRegistered("other"));
      // An unregistered name still yields a registry, one with no scripts, rather than null.
      assertEquals(0, ScriptRegistry.forName("other").getScriptNames().length);
   }

   @Test
   void rowStateTrackerReusesReleasedIds() throws Exception {
      RowStateTracker tracker = new RowStateTracker();
      // Ids start at 0 and count up; a released id is handed out again.
      assertEquals(0, tracker.acquire());
      assertEquals(1, tracker.acquire());
      assertEquals(2, tracker.acquire());
      tracker.release(1);
      assertEquals(1, tracker.acquire());
      tracker.release(0);
      tracker.release(2);
      // Released ids come back as strings in order, and collecting them holds them back: the next
      // acquire gives 3 rather than 0, and 0 returns after recycleReleased.
      assertEquals(List.of("0", "2"), tracker.collectReleased());
      assertEquals(3, tracker.acquire());
      tracker.recycleReleased();
      assertEquals(0, tracker.acquire());
      // Releasing an id never handed out fails with source RSBIterator; after reset even 0,
      // acquired earlier, can't be released.
      DataException e = assertThrows(DataException.class, () -> tracker.release(9));
      assertEquals("RSBIterator", e.getSource());
      tracker.reset();
      assertThrows(DataException.class, () -> tracker.release(0));
   }

   @Test
   void pairAndWrappedValue() {
      ObjectPair pair = new ObjectPair("a", 2);
      assertEquals("a", pair.getFirst());
      assertEquals(2, pair.getSecond());
      ObjectWrapper wrapper = new ObjectWrapper(42);
      // Each getValue call gives a new reader, and asString returns its argument for a null value.
      assertNotSame(wrapper.getValue(), wrapper.getValue());
      assertEquals("42", wrapper.getValue().asString(null));
      assertEquals("d", new ObjectWrapper(null).getValue().asString("d"));
   }

   @Test
   void blobBecomesItsStream() throws Exception {
      BlobConverter converter = new BlobConverter();
      // A Blob comes back as a stream of its bytes; other values, including null, pass through
      // unchanged.
      InputStream stream = (InputStream)converter.convert(new SerialBlob(new byte[]{1, 2, 3}), null);
      assertArrayEquals(new byte[]{1, 2, 3}, stream.readAllBytes());
      assertEquals("x", converter.convert("x", null));
      assertNull(converter.convert(null, null));
   }

   @Test
   void classesLoadFromAFolderOrAJar() throws Exception {
      // Reads compiled classes from target/classes, so the main code must be built before this
      // test runs.
      Path classes = Path.of("target/classes");
      FileClassLoaderProvider folder = new FileClassLoaderProvider(classes.toString(), null);
      ClassEntry entry = folder.findClass("BrameNia.Tuple", 0);
      assertEquals("BrameNia.Tuple", entry.type.getName());
      // The class is loaded afresh rather than taken from the test's own loader, so it is a
      // different Class object with the same name.
      assertNotSame(Tuple.class, entry.type);
      assertNull(folder.findClass("BrameNia.Missing", 0));

      // A jar holding only Tuple.class: Tuple is found, ObjectPair is not, and a missing jar fails
      // in the constructor with IOException.
      Path jar = dir.resolve("one.jar");
      try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
         out.putNextEntry(new JarEntry("BrameNia/Tuple.class"));
         out.write(Files.readAllBytes(classes.resolve("BrameNia/Tuple.class")));
      }
      assertNotNull(new FileClassLoaderProvider(jar.toString(), null).findClass("BrameNia.Tuple", 0));
      assertNull(new FileClassLoaderProvider(jar.toString(), null).findClass("BrameNia.ObjectPair", 0));
      assertThrows(IOException.class, () -> new FileClassLoaderProvider(dir.resolve("none.jar").toString(), null));
   }

   @Test
   void configRecordReadsBackItsFields() {
      ConfigRecord record = new ConfigRecord();
      // A new record has type 192 and length 18, with none of its optional fields present.
      assertEquals(192, record.getRecordType());
      assertEquals(18, record.getRecordLength());
      assertFalse(record.hasWidth() || record.hasHeight() || record.hasHeader() || record.hasOffset() || record.hasLimit());
      record.setText("t");
      record.setSize(5);
      record.setEnabled(true);
      record.setWidth(640);
      record.setHeight(480);
      record.setOffset(7);
      record.setLimit(-2L);
      RecordHeader header = new RecordHeader();
      RecordPayload payload = new RecordPayload();
      record.setHeader(header);
      record.setPayload(payload);
      assertEquals("t", record.getText());
      assertEquals(5, record.getSize());
      assertTrue(record.isEnabled());
      assertEquals(640, record.getWidth());
      assertEquals(480, record.getHeight());
      assertEquals(7, record.getOffset());
      assertTrue(record.hasWidth() && record.hasHeight() && record.hasHeader() && record.hasOffset() && record.hasLimit());
      assertEquals(-2L, record.getLimit());
      // The limit set as -2 reads back through getField as the unsigned value 2^64 - 2.
      assertEquals(new BigInteger("18446744073709551614"), record.getField(10));
      assertSame(header, record.getField(5));
      assertSame(payload, record.getField(6));
      // Setting fields leaves the record length at 18.
      assertEquals(18, record.getRecordLength());
   }

   @Test
   void extensionsEncodeAndDecode() throws Exception {
      ExtensionsNode node = new ExtensionsNode();
      node.elements.add(new ExtensionNode("2.5.29.19", true, new byte[]{0x30, 0}));
      node.elements.add(new ExtensionNode("1.2.840.113549.1.9.14", false, new byte[200]));
      DerWriter out = new DerWriter();
      node.encode(out);
      byte[] der = out.toByteArray();
      // 5+3+4 and 11+203 content bytes in two SEQUENCEs, inside an outer one with a 2-byte length.
      assertArrayEquals(new byte[]{0x30, (byte)0x81, (byte)0xe7, 0x30, 0x0c, 0x06, 0x03, 0x55, 0x1d, 0x13, 0x01, 0x01, (byte)0xff, 0x04, 0x02, 0x30, 0x00},
            Arrays.copyOf(der, 17));
      assertEquals(3 + 0xe7, der.length);
      assertArrayEquals(new byte[]{0x30, (byte)0x81, (byte)0xd6, 0x06, 0x09, 0x2a, (byte)0x86, 0x48}, Arrays.copyOfRange(der, 17, 25));

      ExtensionsNode decoded = new ExtensionsNode();
      // decode returns the number of bytes it consumed, here the whole encoding, and the round
      // trip keeps each OID, critical flag and the 200-byte value.
      assertEquals(der.length, decoded.decode(der, 0));
      ExtensionNode first = (ExtensionNode)decoded.elements.get(0);
      ExtensionNode second = (ExtensionNode)decoded.elements.get(1);
      assertEquals("2.5.29.19", first.getOid());
      assertTrue(first.isCritical());
      assertEquals("1.2.840.113549.1.9.14", second.getOid());
      assertFalse(second.isCritical());
      assertEquals(200, second.getValue().length);

      node.elements.add(new ExtensionsNode());
      DerWriter untouched = new DerWriter();
      // A nested ExtensionsNode as an element makes encode fail with code 222 and leaves the
      // writer empty.
      AsnException e = assertThrows(AsnException.class, () -> node.encode(untouched));
      assertEquals(222, e.getCode());
      assertEquals(0, untouched.toByteArray().length);
   }

   @Test
   void viewsFileGivesItsPairsInOrder() throws Exception {
      Path file = dir.resolve("views.xml");
      Files.writeString(file, "<views><A><query>SELECT * FROM accounts</query></A><B><query>SELECT 1</query></B><C><sql>SELECT 2</sql></C></views>");
      UserDefinedViewParser parser = new UserDefinedViewParser(file.toString(), null);
      parser.parse();
      // Pairs come back in document order, keyed by element name, with the text of the query child
      // as the value.
      assertTrue(parser.next());
      assertEquals("A", parser.getKey());
      assertEquals("SELECT * FROM accounts", parser.getValue());
      assertTrue(parser.next());
      assertEquals("B", parser.getKey());
      assertEquals("SELECT 1", parser.getValue());
      assertTrue(parser.next());
      assertEquals("C", parser.getKey());
      // An entry without a query child still appears, with a null value.
      assertNull(parser.getValue());
      assertFalse(parser.next());

      Files.writeString(file, "<views><A><query>");
      // The same parser reads the file again on parse, so the truncated XML fails with the shown
      // message; a missing file also fails with DataException.
      DataException e = assertThrows(DataException.class, parser::parse);
      assertEquals("Unable to read from the file.", e.getMessage());
      UserDefinedViewParser missing = new UserDefinedViewParser(dir.resolve("none.xml").toString(), null);
      assertThrows(DataException.class, missing::parse);
   }
}
