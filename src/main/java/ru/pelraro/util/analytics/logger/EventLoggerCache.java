/*
 * Keeps the latest parameters for each event name in memory instead of sending them anywhere, so
 * they can be read back later as snapshots; analytics and radar events go to separate caches.
 */
package ru.pelraro.util.analytics.logger;

import android.content.Context;
import android.util.LruCache;

import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "EventLoggerCache")
public class EventLoggerCache implements EventLogger {

    private static final Log log = Log.getLog(EventLoggerCache.class);

    /**
     * With LruCache's default size of one per entry, these bounds count event names, 8000 and
     * 2000, dropping the least recently used beyond that. A repeated name replaces the earlier
     * map, which is stored as given.
     */
    private final LruCache<String, Map<String, String>> eventCache = new LruCache<String, Map<String, String>>(8000);
    private final LruCache<String, Map<String, String>> radarEventCache = new LruCache<String, Map<String, String>>(2000);

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
        eventCache.put(eventName, params);
    }

    @Override
    public void logRadarEvent(String eventName, Map<String, String> params) {
        radarEventCache.put(eventName, params);
    }

    @Override
    public void startSession(Context context) {
        // do nothing
    }

    @Override
    public void endSession(Context context) {
        //do nothing
    }

    /**
     * snapshot returns a copy, ordered from least to most recently used.
     */
    public Map<String, Map<String, String>> getEventSnapshot() {
        return eventCache.snapshot();
    }

    public Map<String, Map<String, String>> getRadarEventSnapshot() {
        return radarEventCache.snapshot();
    }

    public void clearCaches() {
        eventCache.evictAll();
        radarEventCache.evictAll();
        log.i("Event logger cache cleared");
    }
}
