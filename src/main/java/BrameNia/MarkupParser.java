/*
 * Parses XML with the JDK's SAX parser and forwards its events to a ParserEvents. Input comes from
 * the file set by setInputFile if there is one, else from the text gathered by feed; reset clears
 * both. The inner Handler is registered as both content handler and lexical handler, so comments
 * and the DTD start also reach the events. Attributes, the DTD end, entities and CDATA bounds are
 * not passed on.
 */
package BrameNia;

import java.io.File;
import java.io.StringReader;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An XML parser that reports its events to a ParserEvents. It reads a file, or else what was fed.
 */
class MarkupParser {
   private final ParserEvents events;
   private final ConnectionSettings options = new ConnectionSettings();
   /**
    * Collects every feed call until parse or reset; feeding twice appends the second text to the
    * first.
    */
   private final StringBuilder fed = new StringBuilder();
   private String inputFile;

   public MarkupParser(final ParserEvents events) {
      this.events = events;
   }

   // Takes one "Name=Value" option.
   public void config(final String option) {
      this.options.setOption(option);
   }

   public void setInputFile(final String path) {
      this.inputFile = path;
   }

   public void feed(final char[] c, final int offset, final int len) {
      this.fed.append(c, offset, len);
   }

   public void parse() throws Exception {
      SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
      Handler handler = new Handler();
      // Must be set before parsing: SAX calls comment and startDTD only on a handler given through
      // this property.
      parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
      // A file that has been set takes precedence over fed text.
      if (this.inputFile != null) {
         parser.parse(new File(this.inputFile), handler);
      } else {
         parser.parse(new InputSource(new StringReader(this.fed.toString())), handler);
      }
   }

   public void reset() {
      this.inputFile = null;
      this.fed.setLength(0);
   }

   private class Handler extends DefaultHandler implements LexicalHandler {
      public void startDocument() {
         events.onStartDocument();
      }

      public void endDocument() {
         events.onEndDocument();
      }

      public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
         // Only the qualified name is passed on; the namespace URI and attributes are dropped.
         events.onStartElement(qName);
      }

      public void endElement(final String uri, final String localName, final String qName) {
         events.onEndElement(qName);
      }

      /**
       * SAX may split one text run over several calls, so a ParserEvents can see consecutive
       * onText calls inside one element.
       */
      public void characters(final char[] ch, final int start, final int length) {
         events.onText(new String(ch, start, length));
      }

      public void processingInstruction(final String target, final String data) {
         // Target and data are joined by a space, e.g. <?xml-stylesheet href="a"?> gives
         // 'xml-stylesheet href="a"'.
         events.onInstruction(target + " " + data);
      }

      public void comment(final char[] ch, final int start, final int length) {
         events.onComment(new String(ch, start, length));
      }

      public void startDTD(final String name, final String publicId, final String systemId) {
         // The DOCTYPE root name is reported with depth 0.
         events.onMeta(0, name);
      }

      public void endDTD() {
      }

      public void startEntity(final String name) {
      }

      public void endEntity(final String name) {
      }

      public void startCDATA() {
      }

      public void endCDATA() {
      }
   }
}
