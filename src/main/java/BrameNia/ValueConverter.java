/*
 * Converts one value, with a QueryInfo at hand, possibly throwing any exception.
 */
package BrameNia;

interface ValueConverter {
   Object convert(Object data, QueryInfo q) throws Exception;
}
