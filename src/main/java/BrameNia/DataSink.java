/*
 * Receives character output as a slice of an array, from offset for len characters.
 */
package BrameNia;

interface DataSink {
   void write(char[] c, int offset, int len);
}
