/*
 * Parses, formats and shifts day dates in one fixed pattern, and tests whether a date lies in a
 * range that includes both ends.
 */
package ocean.weather.assistant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day dates as the voice skills write them ("yyyy-MM-dd").
 */
public class DateUtils {
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static DateUtils instance;

    public static synchronized DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    /**
     * A text that is not a day date gives null.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Each call makes its own formatter, since SimpleDateFormat keeps state while parsing
            // and must not be shared across threads. parse reads from the start of the text, so
            // anything after a valid day is ignored.
            return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String currentDateString() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over month and year ends, and a negative count goes back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Both ends count as inside.
     */
    public static boolean isInRange(Date date, Date start, Date end) {
        // A null date is outside; a date equal to start or end counts as inside.
        return date != null && !date.before(start) && !date.after(end);
    }
}
