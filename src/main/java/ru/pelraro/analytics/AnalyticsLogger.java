package ru.pelraro.analytics;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Finds the event logger that set-up registered with the locator.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static EventLogger getEventLogger(Context context) {
        return Locator.from(context).locate(EventLogger.class);
    }
}
