package ru.pelraro.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Formats the dates of messages in the user's locale: format gives the full date and time (the
 * message header, printing), formatDate the short form of a list (the time for today, else the
 * day and month).
 */
public class DateFormat {

    private static final DateFormat INSTANCE = new DateFormat();

    public static DateFormat getInstance() {
        return INSTANCE;
    }

    public String format(long timeInMillis, Context context) {
        return DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    public String formatDate(long timeInMillis, Context context) {
        if (DateUtils.isToday(timeInMillis)) {
            return DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_SHOW_TIME);
        }
        return DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
