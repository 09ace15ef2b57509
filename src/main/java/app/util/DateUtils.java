/*
 * Formats and parses dates and times as text with fixed patterns, building a new SimpleDateFormat
 * on each call. Parsing is lenient, while the isValid checks are strict and need the whole string
 * to match.
 */
package app.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";

    /**
     * A null date gives "" rather than throwing.
     */
    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    private static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /**
     * Leniency off refuses an out-of-range day such as February 30, and the end index must equal
     * the text length, so "12:30x" fails even though "12:30" parses.
     */
    private static boolean isValid(String text, String pattern) {
        if (text == null) return false;
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        return f.parse(text, pos) != null && pos.getIndex() == text.length();
    }

    public static String formatDate(Date date) {
        return format(date, DATE);
    }

    public static String formatTime(Date date) {
        return format(date, TIME);
    }

    public static String formatForFileName(Date date) {
        return format(date, "yyyyMMdd_HHmmss");
    }

    /**
     * Also takes unpadded dates such as "2024-3-5".
     */
    public static Date parseDate(String text) throws ParseException {
        return parse(text, DATE);
    }

    /**
     * Date and time must be joined by one space; leniency lets an out-of-range day roll into the
     * next month instead of failing.
     */
    public static Date parseDateTime(String text) throws ParseException {
        return parse(text, DATE + " " + TIME);
    }

    public static boolean isValidDate(String text) {
        return isValid(text, DATE);
    }

    public static boolean isValidTime(String text) {
        return isValid(text, TIME);
    }

    /**
     * Uses the default time zone and calendar; months roll over, so one day after the last of
     * January is the first of February, and negative days go back.
     */
    public static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
