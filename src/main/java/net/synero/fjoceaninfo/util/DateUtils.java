/*
 * Each helper builds a new SimpleDateFormat per call, in the China locale and the default time
 * zone, so no formatter object is shared between threads. parseDate is the base of every parser
 * and comparer here, and they all treat its null result as no match.
 */
package net.synero.fjoceaninfo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the server's patterns ("yyyy-MM-dd HH:mm:ss") and the app's display patterns.
 */
public class DateUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Returns defaultDate when text is null or does not match pattern.
     */
    public static Date parseDate(String text, String pattern, Date defaultDate) {
        if (text == null) {
            return defaultDate;
        }
        try {
            // Parsing is lenient and needs only a leading match. Trailing text after the pattern
            // is ignored, and out-of-range fields such as month 13 roll over into the next year.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return defaultDate;
        }
    }

    public static Date parseDefaultDate(String text, Date defaultDate) {
        return parseDate(text, DEFAULT_PATTERN, defaultDate);
    }

    /**
     * Rewrites text from one pattern into another; text that does not match comes back as it is.
     */
    public static String convertFormat(String text, String fromPattern, String toPattern) {
        // Passing null as the default is what lets a failed parse be told apart from a real date.
        Date date = parseDate(text, fromPattern, null);
        return date == null ? text : formatDate(date, toPattern);
    }

    /**
     * Negative, zero or positive as the first time is before, equal to or after the second. Text
     * that does not parse counts as earlier than any time.
     */
    public static int compareDate(String first, String firstPattern, String second, String secondPattern) {
        Date a = parseDate(first, firstPattern, null);
        Date b = parseDate(second, secondPattern, null);
        if (a == null || b == null) {
            // Example: a null with b set gives 0 - 1 = -1, a set with b null gives 1, and both
            // null gives 0. Two texts that do not parse therefore compare as equal.
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        return a.compareTo(b);
    }
}
