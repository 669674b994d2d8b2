/*
 * Caches the counters sent to a CalculateCounterUseCase listener. wrapListener returns a listener
 * that passes each onCountersChanged through one CacheField, which uses the default descriptor, so
 * the real listener hears only counters that differ from the last ones. notifyListener replays the
 * last counters, and clearCache forgets them.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.usecase.CalculateCounterUseCase;
import ru.pelraro.util.log.Log;

public class CalculateCounterCache implements EventDataCache {

    private final CacheField<CalculateCounterUseCase.Counters, CalculateCounterUseCase.Listener> cache = new CacheField<>("counters",
            new Updater() {
                // The Updater is raw, so this bridge casts both arguments before delivering.
                @Override
                public void update(Object listener, Object value) {
                    updateListener((CalculateCounterUseCase.Listener) listener, (CalculateCounterUseCase.Counters) value);
                }

                public void updateListener(CalculateCounterUseCase.Listener listener, CalculateCounterUseCase.Counters counters) {
                    listener.onCountersChanged(counters);
                }
            }
    );

    @Override
    public void deliverCachedValues(Log log, Object listener) {
        notifyListener(log, (CalculateCounterUseCase.Listener) listener);
    }

    @Override
    public Object createCachingListener(Log log, Object listener) {
        return wrapListener(log, (CalculateCounterUseCase.Listener) listener);
    }

    /**
     * Each call returns a new wrapper, but all wrappers share this one cache field. A value first
     * stored through one wrapper is later seen as unchanged when another wrapper sends it.
     */
    public CalculateCounterUseCase.Listener wrapListener(final Log log, final CalculateCounterUseCase.Listener listener) {
        return new CalculateCounterUseCase.Listener() {
            @Override
            public void onCountersChanged(CalculateCounterUseCase.Counters counters) {
                cache.setValue(log, listener, counters);
            }
        };
    }

    /**
     * Calls nothing if no counters were cached yet or the cache was just cleared.
     */
    public void notifyListener(Log log, CalculateCounterUseCase.Listener listener) {
        cache.notifyCached(log, listener);
    }

    @Override
    public void clearCache(Log log) {
        cache.clear(log);
    }

}
