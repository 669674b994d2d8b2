package ru.pelraro.logic.eventcache;

import ru.pelraro.util.log.Log;

/**
 * Keeps the last values an event's listener was given, so that a listener attached later gets
 * them at once. The listener's type is the use case's own, hence Object here.
 */
public interface EventDataCache {

    /**
     * Hands the cached values to the listener; values not yet set are skipped.
     */
    void deliverCachedValues(Log log, Object listener);

    /**
     * Wraps the listener so that each value is cached and passed on only when it changed.
     */
    Object createCachingListener(Log log, Object listener);

    void clearCache(Log log);
}
