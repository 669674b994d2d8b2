package ru.pelraro.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Calendar and time helpers, and the app's clock (Time).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static Calendar toCalendar(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }

    public static Calendar getCalendar(long timeMillis) {
        return toCalendar(timeMillis);
    }

    /**
     * The time written with the pattern (SimpleDateFormat's) in the device's locale.
     */
    public static String formatTime(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The same time of day, one calendar day later.
     */
    public static long addDay(long timeMillis) {
        Calendar calendar = toCalendar(timeMillis);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    public static long addWeek(long timeMillis) {
        Calendar calendar = toCalendar(timeMillis);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Sets the calendar to the start of its day.
     */
    public static Calendar clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Whole calendar days from the day of one time to the day of the other (negative when the
     * other comes first).
     */
    public static int getDaysBetween(long timeMillis, long otherTimeMillis) {
        Calendar from = clearTime(toCalendar(timeMillis));
        Calendar to = clearTime(toCalendar(otherTimeMillis));
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Seconds left of a wait that had remainingMillis left at savedUptime, now at uptimeMillis
     * (both elapsedRealtime); rounded up, never negative.
     */
    public static long computeRemainingSeconds(long remainingMillis, long savedUptime, long uptimeMillis) {
        long elapsed = Math.max(0, uptimeMillis - savedUptime);
        long left = remainingMillis - elapsed;
        return left <= 0 ? 0 : (left + 999) / 1000;
    }

    /**
     * The device's clock.
     */
    public static class Time implements TimeProvider {

        public static Time from(Context context) {
            return new Time();
        }

        public static Time create(Context context) {
            return new Time();
        }

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
