/*
 * Callbacks that MarkupParser makes for each XML event, in document order.
 */
package BrameNia;

interface ParserEvents {
   void onStartDocument();

   void onEndDocument();

   void onStartElement(String node);

   void onEndElement(String node);

   void onText(String node);

   void onComment(String node);

   void onInstruction(String node);

   void onMeta(int depth, String value);
}
