/*
 * Parses server time strings into Calendars via Utils.dateFormat and compares them with the
 * current local date. Both sides use Monday as the first day of the week, which isThisWeek relies
 * on to find the start of the week. The other helpers pick out the year or a weekday label, and
 * one formats a millisecond timestamp as a date.
 */
package com.garrora.sylanix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day checks on server times ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeUtils {
    /**
     * Weekday labels in Calendar order, Sunday first, indexed by DAY_OF_WEEK minus one.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Calendar calendar(String time) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(Utils.dateFormat(time));
        return c;
    }

    private static Calendar today(int addDays) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.add(Calendar.DAY_OF_YEAR, addDays);
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // The same day means the same year and the same day of the year, so the time of day plays
        // no part.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(String time) {
        return sameDay(calendar(time), today(0));
    }

    public static boolean isTomorrow(String time) {
        return sameDay(calendar(time), today(1));
    }

    public static boolean isThisWeek(String time) {
        Calendar monday = today(0);
        // With Monday as the first day, a Sunday moves back six days to this week's Monday rather
        // than forward one.
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        long t = calendar(time).getTimeInMillis() - monday.getTimeInMillis();
        // The range is half-open: Monday 00:00 counts, and the next Monday 00:00 does not.
        return t >= 0 && t < 7 * 24 * 3600 * 1000L;
    }

    public static boolean isThisYear(String time) {
        return calendar(time).get(Calendar.YEAR) == today(0).get(Calendar.YEAR);
    }

    public static String getDayOfWeek(String time) {
        return WEEK[calendar(time).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Milliseconds to "yyyy年M月d日".
     */
    public static String tranTimeStampToString(long time) {
        return new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(new Date(time));
    }
}
