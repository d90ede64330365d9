package BrameNia;

/**
 * How an upsert finds an existing row: by the key.
 */
class UpsertClause {
   private final TableKey key;

   /**
    * The key is kept as given.
    */
   public UpsertClause(final TableKey key) {
      this.key = key;
   }

   public TableKey getKey() {
      return this.key;
   }
}
