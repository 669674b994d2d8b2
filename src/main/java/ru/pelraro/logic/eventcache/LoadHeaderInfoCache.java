/*
 * Caches the header info sent to a LoadHeaderInfoUseCase listener. The wrapping listener routes
 * each onHeaderInfoLoaded through one CacheField that uses the default descriptor, so the real
 * listener hears only info that differs from the last one. notifyListener replays the stored info,
 * and clearCache removes it.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.usecase.LoadHeaderInfoUseCase;
import ru.pelraro.util.log.Log;

public class LoadHeaderInfoCache implements EventDataCache {

    private final CacheField<HeaderInfo, LoadHeaderInfoUseCase.Listener> cache = new CacheField<>("header info",
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    // The Updater is raw, so both arguments are cast here before delivery.
                    updateListener((LoadHeaderInfoUseCase.Listener) listener, (HeaderInfo) value);
                }

                public void updateListener(LoadHeaderInfoUseCase.Listener listener, HeaderInfo info) {
                    listener.onHeaderInfoLoaded(info);
                }
            }
    );

    @Override
    public void deliverCachedValues(Log log, Object listener) {
        notifyListener(log, (LoadHeaderInfoUseCase.Listener) listener);
    }

    @Override
    public Object createCachingListener(Log log, Object listener) {
        return wrapListener(log, (LoadHeaderInfoUseCase.Listener) listener);
    }

    /**
     * The wrapper keeps the given log and listener, so each later delivery logs through that log.
     */
    public LoadHeaderInfoUseCase.Listener wrapListener(final Log log, final LoadHeaderInfoUseCase.Listener listener) {
        return new LoadHeaderInfoUseCase.Listener() {
            @Override
            public void onHeaderInfoLoaded(HeaderInfo info) {
                cache.setValue(log, listener, info);
            }
        };
    }

    /**
     * If nothing is cached yet, or the cache was cleared, nothing is delivered.
     */
    public void notifyListener(Log log, LoadHeaderInfoUseCase.Listener listener) {
        cache.notifyCached(log, listener);
    }

    @Override
    public void clearCache(Log log) {
        cache.clear(log);
    }

}
