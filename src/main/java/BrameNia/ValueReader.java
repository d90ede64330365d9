/*
 * Reads a held value as an object, or as a string with a fallback.
 */
package BrameNia;

interface ValueReader {
   Object getObject();

   String asString(String def);
}
