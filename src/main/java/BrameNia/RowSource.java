/*
 * Declares next and close for a row source; both may throw any exception.
 */
package BrameNia;

interface RowSource {
   boolean next() throws Exception;

   void close() throws Exception;
}
