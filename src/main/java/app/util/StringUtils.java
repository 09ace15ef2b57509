package app.util;

public class StringUtils {
    /**
     * Null gives "", anything else its toString(), untrimmed.
     */
    public static String nullToEmpty(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String safeTrim(Object o) {
        return nullToEmpty(o).trim();
    }

    public static Integer nullToZero(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * 5 gives "05"; used for the date and time picker fields.
     */
    public static String padTwoDigits(int value) {
        return String.format("%02d", value);
    }

    public static int toIntOrZero(String value) {
        return IntParser.parseIntOrDefault(nullToEmpty(value).trim());
    }
}
