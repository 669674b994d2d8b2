/*
 * Caches two independent outputs of a LoadRepresentationUseCase listener: the thread model and a
 * count. The wrapping listener sends each callback to its own CacheField. A change in one field
 * never re-sends the other. notifyListener replays both stored values in a fixed order, and
 * clearCache empties both.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.eventcache.descriptor.ThreadModelDescriptor;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.util.log.Log;

public class LoadRepresentationCache implements EventDataCache {

    /**
     * Thread models are compared and stored through a ThreadModelDescriptor, not the default
     * descriptor.
     */
    private final CacheField<ThreadModel, LoadRepresentationUseCase.Listener> threadModelCache = new CacheField<>("thread model",
            new ThreadModelDescriptor(),
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    updateListener((LoadRepresentationUseCase.Listener) listener, (ThreadModel) value);
                }

                public void updateListener(LoadRepresentationUseCase.Listener listener, ThreadModel model) {
                    listener.onThreadModelLoaded(model);
                }
            }
    );

    /**
     * The count is held as a boxed Integer with the default descriptor.
     */
    private final CacheField<Integer, LoadRepresentationUseCase.Listener> counterCache = new CacheField<>("counter in thread",
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    updateListener((LoadRepresentationUseCase.Listener) listener, (Integer) value);
                }

                public void updateListener(LoadRepresentationUseCase.Listener listener, Integer count) {
                    listener.onCountLoaded(count);
                }
            }
    );

    @Override
    public void deliverCachedValues(Log log, Object listener) {
        notifyListener(log, (LoadRepresentationUseCase.Listener) listener);
    }

    @Override
    public Object createCachingListener(Log log, Object listener) {
        return wrapListener(log, (LoadRepresentationUseCase.Listener) listener);
    }

    public LoadRepresentationUseCase.Listener wrapListener(final Log log, final LoadRepresentationUseCase.Listener listener) {
        return new LoadRepresentationUseCase.Listener() {
            @Override
            public void onThreadModelLoaded(ThreadModel model) {
                threadModelCache.setValue(log, listener, model);
            }

            @Override
            public void onCountLoaded(int count) {
                // The int argument is autoboxed here to fit the Integer field.
                counterCache.setValue(log, listener, count);
            }
        };
    }

    /**
     * Replays the thread model before the count. Either step is skipped if its field has no value,
     * so a listener may get only one of the two callbacks.
     */
    public void notifyListener(Log log, LoadRepresentationUseCase.Listener listener) {
        threadModelCache.notifyCached(log, listener);
        counterCache.notifyCached(log, listener);
    }

    @Override
    public void clearCache(Log log) {
        // Both fields are cleared, so the next value of each is forwarded even if it equals the
        // old one.
        threadModelCache.clear(log);
        counterCache.clear(log);
    }

}
