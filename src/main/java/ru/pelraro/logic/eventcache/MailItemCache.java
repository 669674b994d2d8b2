/*
 * Caches the state of a LoadItemsUseCase listener in six separate CacheFields: a long from
 * onTimestampUpdated, the items, the has-more flag, the refresh result, the refreshing flag and
 * the list state. The wrapper from wrapListener sends each callback to its field, which forwards
 * only values that differ from the stored one. onLoadFinished is not cached and always passes
 * straight through. notifyListener replays every non-empty field in a fixed order, and clearCache
 * empties all six, so the next value of each is forwarded again.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.eventcache.descriptor.FieldDescriptor;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.util.log.Log;

/**
 * R is the type of the items payload. Because it is generic, its comparison and copy come from the
 * descriptor given to the constructor.
 */
public class MailItemCache<R> implements EventDataCache {

    /**
     * Named "counter on server" but filled from onTimestampUpdated and delivered back through
     * onTimestampUpdated.
     */
    private final CacheField<Long, LoadItemsUseCase.Listener<R>> counterOnServerCache = new CacheField<>("counter on server",
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    updateListener((LoadItemsUseCase.Listener<R>) listener, (Long) value);
                }

                public void updateListener(final LoadItemsUseCase.Listener<R> listener, Long timestamp) {
                    listener.onTimestampUpdated(timestamp);
                }
            }
    );

    /**
     * The only field built in the constructor, because it needs the caller's descriptor.
     */
    private final CacheField<R, LoadItemsUseCase.Listener<R>> itemsCache;

    /**
     * Boolean fields use the default descriptor, so repeating true or false is not forwarded
     * again.
     */
    private final CacheField<Boolean, LoadItemsUseCase.Listener<R>> keepAppendingCache = new CacheField<>("keep on appending",
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    updateListener((LoadItemsUseCase.Listener<R>) listener, (Boolean) value);
                }

                public void updateListener(final LoadItemsUseCase.Listener<R> listener, Boolean hasMore) {
                    listener.onHasMoreChanged(hasMore);
                }
            }
    );

    /**
     * A refresh result equal to the cached one is dropped, so a repeated identical result reaches
     * the listener only once until clearCache.
     */
    private final CacheField<RefreshResult, LoadItemsUseCase.Listener<R>> refreshResultCache = new CacheField<>("refresh result",
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    updateListener((LoadItemsUseCase.Listener<R>) listener, (RefreshResult) value);
                }

                public void updateListener(final LoadItemsUseCase.Listener<R> listener, RefreshResult result) {
                    listener.onResultChanged(result);
                }
            }
    );

    private final CacheField<Boolean, LoadItemsUseCase.Listener<R>> refreshingCache = new CacheField<>("refreshing state",
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    updateListener((LoadItemsUseCase.Listener<R>) listener, (Boolean) value);
                }

                public void updateListener(LoadItemsUseCase.Listener<R> listener, Boolean refreshing) {
                    listener.onRefreshingChanged(refreshing);
                }
            }
    );

    private final CacheField<MailItemListState, LoadItemsUseCase.Listener<R>> listStateCache = new CacheField<>("mail list state",
            new Updater() {
                @Override
                public void update(Object listener, Object value) {
                    updateListener((LoadItemsUseCase.Listener<R>) listener, (MailItemListState) value);
                }

                public void updateListener(LoadItemsUseCase.Listener<R> listener, MailItemListState state) {
                    listener.onStateChanged(state);
                }
            }
    );

    @Override
    public void deliverCachedValues(Log log, Object listener) {
        notifyListener(log, (LoadItemsUseCase.Listener<R>) listener);
    }

    @Override
    public Object createCachingListener(Log log, Object listener) {
        return wrapListener(log, (LoadItemsUseCase.Listener<R>) listener);
    }

    /**
     * Every other field is set up by its initializer, which runs before this body, so all six
     * fields exist once construction ends.
     */
    public MailItemCache(FieldDescriptor<R> mailItemsDescriptor) {
        itemsCache = new CacheField<>(
                "mail items",
                mailItemsDescriptor,
                new Updater() {
                    @Override
                    public void update(Object listener, Object value) {
                        // The cast to R is unchecked, so a payload of the wrong type fails only
                        // inside the listener, not here.
                        updateListener((LoadItemsUseCase.Listener<R>) listener, (R) value);
                    }

                    public void updateListener(final LoadItemsUseCase.Listener<R> listener, R items) {
                        listener.onItemsLoaded(items);
                    }
                });
    }

    public LoadItemsUseCase.Listener<R> wrapListener(final Log log, final LoadItemsUseCase.Listener<R> listener) {
        return new LoadItemsUseCase.Listener<R>() {
            @Override
            public void onTimestampUpdated(long timestamp) {
                // The long is autoboxed to Long for the field.
                counterOnServerCache.setValue(log, listener, timestamp);
            }

            @Override
            public void onItemsLoaded(R items) {
                itemsCache.setValue(log, listener, items);
            }

            @Override
            public void onStateChanged(MailItemListState state) {
                listStateCache.setValue(log, listener, state);
            }

            @Override
            public void onHasMoreChanged(boolean hasMore) {
                keepAppendingCache.setValue(log, listener, hasMore);
            }

            @Override
            public void onResultChanged(RefreshResult result) {
                refreshResultCache.setValue(log, listener, result);
            }

            @Override
            public void onRefreshingChanged(boolean refreshing) {
                refreshingCache.setValue(log, listener, refreshing);
            }

            // No field backs this event, so each call reaches the listener and notifyListener
            // never replays it.
            @Override
            public void onLoadFinished() {
                listener.onLoadFinished();
            }
        };
    }

    /**
     * Fixed replay order: the onTimestampUpdated value, items, has-more, refresh result,
     * refreshing, then list state. A listener that needs the items before the state depends on
     * this order. Empty fields are skipped.
     */
    public void notifyListener(Log log, LoadItemsUseCase.Listener<R> listener) {
        counterOnServerCache.notifyCached(log, listener);
        itemsCache.notifyCached(log, listener);
        keepAppendingCache.notifyCached(log, listener);
        refreshResultCache.notifyCached(log, listener);
        refreshingCache.notifyCached(log, listener);
        listStateCache.notifyCached(log, listener);
    }

    @Override
    public void clearCache(Log log) {
        counterOnServerCache.clear(log);
        itemsCache.clear(log);
        keepAppendingCache.clear(log);
        refreshResultCache.clear(log);
        refreshingCache.clear(log);
        listStateCache.clear(log);
    }

}
