package app.util;

public class StringUtils {
    /**
     * Null gives "", anything else its toString(), untrimmed.
     */
    public static String asString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String safeString(Object o) {
        return asString(o);
    }

    public static String nullToEmpty(Object o) {
        return asString(o);
    }

    public static String toSafeString(Object o) {
        return asString(o);
    }

    public static String emptyIfNull(Object o) {
        return asString(o);
    }

    public static String toText(Object o) {
        return asString(o);
    }

    public static String stringOf(Object o) {
        return asString(o);
    }

    public static String asText(Object o) {
        return asString(o);
    }

    public static String safeTrim(Object o) {
        return asString(o).trim();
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

    public static String formatDatePart(int value) {
        return padTwoDigits(value);
    }

    public static int toIntOrZero(String value) {
        return IntParser.parseIntOrDefault(asString(value).trim());
    }
}
