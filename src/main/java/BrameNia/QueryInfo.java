package BrameNia;

/**
 * The key of a query: one key column, or several when compositeKey is set.
 */
class QueryInfo {
   public boolean compositeKey;
   /**
    * Nothing here keeps compositeKey and the two key fields consistent.
    */
   public String[] keyColumns;
   public String keyColumn;
}
