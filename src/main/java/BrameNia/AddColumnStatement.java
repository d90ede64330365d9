/*
 * Models an ALTER TABLE statement that adds columns by fixing the base action to ADD_COLUMN.
 */
package BrameNia;

public final class AddColumnStatement extends AlterTableStatement {
   public AddColumnStatement(final NodeList<ColumnDefinition> columns, final boolean ifNotExists, final boolean online) {
      // The base constructor takes online before ifNotExists, which is the reverse of this
      // constructor's order, and its last flag is always false.
      super(AlterAction.ADD_COLUMN, columns, online, ifNotExists, false);
   }
}
