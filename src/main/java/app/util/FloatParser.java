/*
 * Parses any object's text as a float, accepting a decimal comma; null or unparsable input yields
 * 0.
 */
package app.util;

public class FloatParser {
    public static Float toFloat(Object o) {
        float result = 0;
        try {
            result = Float.valueOf(o.toString().replace(',', '.'));
        } catch (Exception e) {
        }
        return result;
    }
}
