/*
 * Lenient integer parsing that never throws: null, decimal, padded or out-of-range text falls back
 * to 0 or to the given default, e.g. "3.5" or " 7" gives 0.
 */
package app.util;

public class IntParser {
    public static int toInt(Object o) {
        int result = 0;
        try {
            result = Integer.valueOf(o.toString());
        } catch (Exception e) {
        }
        return result;
    }

    public static int parseIntOrDefault(String value, int defaultInt) {
        int result = defaultInt;
        try {
            result = Integer.valueOf(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Null or unparsable value returns 0.
     */
    public static int parseIntOrDefault(String value) {
        return parseIntOrDefault(value, 0);
    }
}
