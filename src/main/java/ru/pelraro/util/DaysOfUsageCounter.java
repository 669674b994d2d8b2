/*
 * Stores a day key and a running count in private shared preferences. updateCounter adds one only
 * when the current day's key differs from the stored one, and getDaysOfUsage reads the count back.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Counts the distinct days on which the app was used.
 */
public final class DaysOfUsageCounter {

    private static final String PREFS = "days_of_usage";
    private static final String KEY_DAYS = "days";
    private static final String KEY_LAST_DAY = "last_day";

    private DaysOfUsageCounter() {
    }

    public static int getDaysOfUsage(Context context) {
        return prefs(context).getInt(KEY_DAYS, 0);
    }

    /**
     * Counts today, once.
     */
    public static void updateCounter(Context context) {
        SharedPreferences prefs = prefs(context);
        long today = today();
        // The -1 default never matches a real key, so the very first call counts.
        if (prefs.getLong(KEY_LAST_DAY, -1L) != today) {
            // Writes the new day and the incremented count in one edit. apply saves it
            // asynchronously.
            prefs.edit().putLong(KEY_LAST_DAY, today).putInt(KEY_DAYS, prefs.getInt(KEY_DAYS, 0) + 1).apply();
        }
    }

    private static long today() {
        Calendar calendar = Calendar.getInstance();
        // In year Y, day 45 gives Y * 1000 + 45. Days of the year never exceed 366, so each day
        // gets its own key.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static SharedPreferences prefs(Context context) {
        // Always uses the application context, so every caller shares the same preferences.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
