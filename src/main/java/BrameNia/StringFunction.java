/*
 * Computes a string from string arguments, failing with DataException.
 */
package BrameNia;

interface StringFunction {
   String evaluate(String[] args) throws DataException;
}
