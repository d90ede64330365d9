/*
 * Extends OutputTarget with writes of positioned text and markers, headers, sized data and bodies,
 * offset skips and multipart parts.
 */
package BrameNia;

public interface RecordWriter extends OutputTarget {
    
    void writeText(int pos, String text);
    void writeLine(int pos, String text);
    void writeMarker(int pos);
    void writeType(int pos, String type);
    void writeHeader(String key, String value);
    void skip(int offset);
    void writeData(int length, long type, int targetOffset, byte[] data);
    void writeBody(String size, byte[] body);
    void writePart(String descriptor, String contentDisposition, String newBoundary, byte[] body);
}
