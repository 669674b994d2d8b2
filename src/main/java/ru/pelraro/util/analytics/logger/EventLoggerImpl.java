/*
 * Fans each call out to every registered EventLogger in the order they were added, after merging
 * the shared additional params into the event's map. All methods synchronize on the instance, so
 * adding or removing loggers cannot interleave with a dispatch loop on another thread.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;

public class EventLoggerImpl implements EventLogger {

    private final List<EventLogger> loggers = new ArrayList<EventLogger>();
    private final AdditionalAnalyticsParamsProvider paramsProvider;

    public EventLoggerImpl(AdditionalAnalyticsParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    public synchronized void addLogger(EventLogger eventLogger) {
        // Adding the same logger twice makes it receive each event twice; removeLogger drops one
        // occurrence.
        loggers.add(eventLogger);
    }

    public synchronized void removeLogger(EventLogger eventLogger) {
        loggers.remove(eventLogger);
    }

    @Override
    public synchronized void logEvent(String eventName, Map<String, String> eventParams) {
        // Mutates the caller's map, which must therefore be writable; provider values replace any
        // same-named keys before any logger sees the event.
        paramsProvider.fillParams(eventParams);
        for (EventLogger loggerListener : loggers) {
            loggerListener.logEvent(eventName, eventParams);
        }
    }

    @Override
    public synchronized void logRadarEvent(String eventName, Map<String, String> params) {
        paramsProvider.fillParams(params);
        for(EventLogger loggerListener : loggers) {
            loggerListener.logRadarEvent(eventName, params);
        }
    }

    @Override
    public synchronized void startSession(Context context) {
        for (EventLogger loggerListener : loggers) {
            loggerListener.startSession(context);
        }
    }

    @Override
    public synchronized void endSession(Context context) {
        for (EventLogger loggerListener : loggers) {
            loggerListener.endSession(context);
        }
    }
}
