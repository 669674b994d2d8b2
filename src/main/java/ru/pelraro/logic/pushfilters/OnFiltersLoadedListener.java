/*
 * Passes the outcome of a filter load to one subscriber unless cancel came first. handle gives the
 * call a listener, and both handle and each callback check the cancelled flag, so a cancel that
 * lands while the load is running still drops the result.
 */
package ru.pelraro.logic.pushfilters;

import ru.pelraro.logic.content.DataManager;

/**
 * Receives the result of DataManager.loadFilters and hands it to its subscriber, until cancelled.
 */
public class OnFiltersLoadedListener implements DataManager.Callback<DataManager.LoadFiltersListener> {

    private final Subscriber subscriber;
    /**
     * Volatile so that a cancel made on another thread is seen by the checks in handle and in the
     * callbacks.
     */
    private volatile boolean cancelled;

    public OnFiltersLoadedListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * After this the result of the load is dropped.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void handle(DataManager.Call<DataManager.LoadFiltersListener> call) {
        if (cancelled) {
            return;
        }
        call.call(new DataManager.LoadFiltersListener() {
            @Override
            public void onError() {
                if (!cancelled) {
                    subscriber.onFiltersLoadingFailed();
                }
            }

            @Override
            public void onSuccess(FilterAccessor accessor) {
                if (!cancelled) {
                    subscriber.onFiltersLoaded(accessor);
                }
            }
        });
    }

    public interface Subscriber {

        void onFiltersLoaded(FilterAccessor accessor);

        void onFiltersLoadingFailed();
    }
}
