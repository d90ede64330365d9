/*
 * Evaluates to one column's value in the current row under both expression interfaces, reporting
 * the type fixed at construction.
 */
package BrameNia;

/**
 * A column of the current row, by name.
 */
class ColumnNode implements ExpressionNode, Expression {
   private final String name;
   private final TypeInfo type;

   public ColumnNode(final String name, final TypeInfo type) {
      this.name = name;
      this.type = type;
   }

   public String getName() {
      return this.name;
   }

   /**
    * Scans the columns in order and returns the value of the first whose name TextUtil.isEqual
    * matches; an unknown name throws DataException instead of returning null.
    */
   public Object evaluate(final EvaluationScope scope, final ResultCursor cursor) throws Exception {
      ColumnInfo[] columns = cursor.getColumns();
      for (int i = 0; i < columns.length; i++) {
         if (TextUtil.isEqual(columns[i].getName(), this.name)) {
            return cursor.getValue(i);
         }
      }
      throw Errors.create("ColumnNode", "The column [" + this.name + "] does not exist.");
   }

   public Object evaluate(final EvaluationContext context, final RowSource row) throws Exception {
      // The row must be a ResultCursor, or the cast throws ClassCastException; the scope is not
      // used by the lookup.
      return this.evaluate((EvaluationScope)null, (ResultCursor)row);
   }

   /**
    * Returns the type given at construction, not one read from the cursor.
    */
   public TypeInfo getResultType(final EvaluationContext context) {
      return this.type;
   }
}
