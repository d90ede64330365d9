/*
 * Output sink contract for writing metadata entries, attributes, names, values, flags, pairs and
 * members, most of them tagged with an int kind.
 */
package BrameNia;

public interface MetadataWriter extends OutputSink {
   void writeEntry(int kind, String value);

   void writeAttribute(String name, int kind, String value);

   void writeName(int kind, String name);

   void writeValue(int kind, String value);

   void writeFlag(String name, int flag);

   void writePair(int kind, String first, String second);

   /**
    * The member overloads differ only in what trails the descriptor: an int array of positions,
    * nothing, or a start and end pair.
    */
   void writeMember(String owner, int kind, String name, int index, String descriptor, int[] positions);

   void writeMember(String owner, int kind, String name, int index, String descriptor);

   void writeMember(String owner, int kind, String name, int index, String descriptor, int start, int end);
}
