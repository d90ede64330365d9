/*
 * Parses a date-time string with a given format into a timestamp; the base class requires exactly
 * two arguments. A null first argument or a parse failure yields null instead of an error.
 */
package BrameNia;

import java.sql.Types;

public class StrToDateFunction extends BaseScalarFunction {

    public StrToDateFunction() {
        super("STRTODATE", Types.TIMESTAMP, 2, 2);
    }


    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
        super.validateArgs(args);


        if (!isNull(args[0])) {
            // Null values are read as empty text.
            String data = converter.asString(args[0], "");
            String format = converter.asString(args[1], "");

            try {
                return TimestampValue.parse(data, format);
            } catch (Exception ex) {
                // Degraded
            }
        }

        return null;
    }

}
