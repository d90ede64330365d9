/*
 * Names the three kinds a SqlStatement reports through getType.
 */
package BrameNia;

public enum StatementType {
   SELECT, ALTER_TABLE, UPSERT
}
