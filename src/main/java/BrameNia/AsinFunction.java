/*
 * Computes the arc sine of one numeric text argument and returns it as text; any other argument
 * count raises an error.
 */
package BrameNia;

public class AsinFunction extends BaseStringFunction implements StringFunction {

    @Override
    public String evaluate(String[] args) throws DataException {
        if (args.length != 1) {
            throw FunctionErrors.create("ASIN", "You must set one parameter.");
        }
        // The one-element array is an out parameter that tryParse fills with the parsed number.
        double[] d = new double[1];
        if (!NumberParser.tryParse(args[0], d)) {
            NumberParser.reportInvalid("ASIN", args[0]);
        }
        // Math.asin gives NaN for inputs outside -1 to 1, and concatenation turns that into the
        // text NaN.
        return "" + Math.asin(d[0]);
    }
}
