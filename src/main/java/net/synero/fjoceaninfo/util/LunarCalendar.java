/*
 * Converts a Gregorian Calendar once, in the constructor, through ICU's ChineseCalendar, and keeps
 * only the month, day and leap flag. toString then spells these out from the two tables.
 * android.icu needs API 24 or later.
 */
package net.synero.fjoceaninfo.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, shown as "农历三月初五" (a leap month as "闰四月").
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int month;
    private final int day;
    private final boolean leapMonth;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        // ICU months are 0-based, so the first lunar month becomes 1 and later indexes MONTHS[0].
        month = lunar.get(ChineseCalendar.MONTH) + 1;
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    private static String dayText(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿"};
        // Example: day 5 gives tens[0] + DIGITS[4], 初五; day 15 gives 十五; day 23 gives 廿三.
        // Multiples of ten are returned above because day % 10 - 1 would be -1 for them.
        return tens[day / 10] + DIGITS[day % 10 - 1];
    }

    @Override
    public String toString() {
        return "农历" + (leapMonth ? "闰" : "") + MONTHS[month - 1] + "月" + dayText(day);
    }
}
