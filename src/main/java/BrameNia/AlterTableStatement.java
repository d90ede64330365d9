/*
 * Holds a parsed ALTER TABLE statement: its action, the column definitions it adds and its ONLINE,
 * IF NOT EXISTS and IF EXISTS flags, all fixed at construction. The table name is a protected
 * field that the constructor leaves unset, so getTableName returns null until code in a subclass
 * or this package assigns it.
 */
package BrameNia;

public class AlterTableStatement extends SqlStatement {
   private final AlterAction action;
   private final NodeList<ColumnDefinition> columns;
   private final boolean online;
   private final boolean ifNotExists;
   private final boolean ifExists;
   protected String tableName;

   public AlterTableStatement(final AlterAction action, final NodeList<ColumnDefinition> columns, final boolean online, final boolean ifNotExists, final boolean ifExists) {
      this.action = action;
      this.columns = columns;
      this.online = online;
      this.ifNotExists = ifNotExists;
      this.ifExists = ifExists;
   }

   /**
    * Reports ALTER_TABLE whatever the action is.
    */
   public StatementType getType() {
      return StatementType.ALTER_TABLE;
   }

   public String getTableName() {
      return this.tableName;
   }

   public AlterAction getAction() {
      return this.action;
   }

   public NodeList<ColumnDefinition> getColumns() {
      return this.columns;
   }

   public boolean isOnline() {
      return this.online;
   }

   public boolean isIfNotExists() {
      return this.ifNotExists;
   }

   public boolean isIfExists() {
      return this.ifExists;
   }
}
