/*
 * Reads a markup file into ordered key and value pairs: each element at depth two becomes a key,
 * and the text of its query child at depth three becomes its value. parse locks the file, builds a
 * new parser whose events drive the depth and text tracking, and counts the entries it collected.
 * next, getKey and getValue then walk the pairs by index. write forwards characters to the parser
 * only while one exists.
 */
package BrameNia;

import java.util.ArrayList;
import java.util.List;

class UserDefinedViewParser extends FileReaderBase implements ParserEvents, DataSink {

    /**
     * The root element is depth 1, entries depth 2 and their children depth 3.
     */
    private int depth = 0;
    private StringBuilder textBuffer = new StringBuilder();
    private MarkupParser parser;
    private List<String> keys;
    private List<String> values;
    private String currentQuery;
    /**
     * -1 before the first next call.
     */
    private int index = -1;
    private int count = 0;

    public UserDefinedViewParser(String file, Session session) {
        super(file, session);
        this.path = file;
    }


    public void parse() throws Exception {
        FileLock lock = getLock();
        try {
            lock.lock();
            // The finally below always clears the parser, so each parse builds a new one.
            if (parser == null) {
                parser = new MarkupParser(this);
                parser.config("StringProcessingOptions=3");
            }

            // Resetting here lets a repeated parse start over with empty lists.
            this.index = -1;
            count = 0;
            depth = 0;
            keys = new ArrayList<String>();
            values = new ArrayList<String>();
            try {
                parser.setInputFile(path);
                parser.parse();
            } catch (Exception e) {
                // The underlying exception is replaced by this generic error.
                throw Errors.create("UserDefinedViewReader", "Unable to read from the file.");
            } finally { 
                if (parser != null) {
                    parser.reset();
                    parser = null;
                }
            }
            // Set only on success; if parsing throws, count stays 0 and next returns false even
            // when some entries were collected.
            count = keys.size();
        } finally {
            lock.unlock();
        }
    }

    /**
     * With count 2, next moves index from -1 to 0 and then to 1, and the third call returns false.
     */
    public boolean next() {
        if (keys == null) {
            return false;
        } else if (index >= count - 1) {
            return false;
        } else {
            index++;
            return true;
        }
    }

    /**
     * Valid only after next has returned true, since index starts at -1.
     */
    public String getKey() {
        if (keys == null) {
            return null;
        } else {
            return keys.get(index);
        }
    }

    public String getValue() {
        if (values == null) {
            return null;
        } else {
            return values.get(index);
        }
    }

    @Override
    public void onText(String node) {
        // Only text directly inside depth-three elements is buffered.
        if (depth == 3) {
            textBuffer.append(node);
        }
    }

    @Override
    public void onEndElement(String node) {
        // Depth is decremented after the switch, so it is still the closing element's own depth.
        // For views containing v1 with a query q, query closes at 3 and stores q, then v1 closes
        // at 2 and adds the pair v1, q.
        switch (depth) {
            case 2 :
                // An element with no query child has a null value.
                addEntry(node, currentQuery);
                currentQuery = null;
                break;
            case 3 :
                // Only query children set the value; other depth-three children are ignored, and
                // with several query children the last one wins.
                if (TextUtil.isEqual("query", node)) {
                    currentQuery = textBuffer.toString();
                    textBuffer.setLength(0);
                }
                break;
        }
        depth--;
    }

    @Override
    public void onMeta(int depth, String value) {
        // Not use.
    }

    @Override
    public void onComment(String node) {
        // Not use.
    }

    @Override
    public void onInstruction(String node) {
        // Not use.
    }

    @Override
    public void onStartDocument() {
        // Not use.
    }

    @Override
    public void onEndDocument() {
        // Not use.
    }

    @Override
    public void onStartElement(String node) {
        // The buffer is cleared at each start tag, so it holds only the text of the element opened
        // last.
        depth++;
        textBuffer.setLength(0);
    }

    @Override
    public void write(char[] c, int offset, int len) {
        // Input is fed only while parse holds a parser.
        if (parser != null) {
            parser.feed(c, offset, len);
        }
    }

    private void addEntry(String key, String value) {
        keys.add(key);
        values.add(value);
    }
}
