/*
 * Writes every analytics and radar event to the app log at info level, with the parameter map in
 * its toString form; it sends nothing elsewhere and the session methods do nothing.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LogEventLogger")
public class LogEventLogger implements EventLogger {

    private static final Log log = Log.getLog(LogEventLogger.class);

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
        log.i("Analytics event. Name:" + eventName + ", params:" + params);
    }

    @Override
    public void logRadarEvent(String eventName, Map<String, String> params) {
        log.i("Radar event. Name:" + eventName + ", params:" + params);
    }

    @Override
    public void startSession(Context context) {
    }

    @Override
    public void endSession(Context context) {
    }
}
