/*
 * Subclasses supply createReader; getValue, both evaluate methods and getResultType all read
 * through it, and the contexts, rows and cursors passed in are ignored.
 */
package BrameNia;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * Holds a named value; the value is read through a new reader each time. A held value is a
 * literal in expressions.
 */
abstract class ValueHolder implements Expression, ExpressionNode {
   protected final Object name;
   protected final Object value;

   protected ValueHolder(final Object name, final Object value) {
      this.name = name;
      this.value = value;
   }

   protected abstract ValueReader createReader();

   public ValueReader getValue() {
      return this.createReader();
   }

   public Object evaluate(final EvaluationContext context, final RowSource row) {
      return this.getValue().getObject();
   }

   public Object evaluate(final EvaluationScope scope, final ResultCursor cursor) {
      return this.getValue().getObject();
   }

   /**
    * The type comes from the value's runtime class: Integer, Long, Double, BigDecimal and Boolean
    * map to their codes, null to NULL, and anything else, a String or Float say, to VARCHAR;
    * precision and size stay 0.
    */
   public TypeInfo getResultType(final EvaluationContext context) {
      Object v = this.getValue().getObject();
      int type = v instanceof Integer ? Types.INTEGER : v instanceof Long ? Types.BIGINT : v instanceof Double ? Types.DOUBLE
            : v instanceof BigDecimal ? Types.DECIMAL : v instanceof Boolean ? Types.BOOLEAN : v == null ? Types.NULL : Types.VARCHAR;
      return new TypeInfo(type, 0, 0);
   }
}
