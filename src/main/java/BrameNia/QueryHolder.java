/*
 * Anything that can give the select query being run.
 */
package BrameNia;

public interface QueryHolder {
   SelectQuery getQuery();
}
