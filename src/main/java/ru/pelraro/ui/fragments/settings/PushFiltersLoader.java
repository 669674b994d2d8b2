package ru.pelraro.ui.fragments.settings;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;

/**
 * Loads the push filters through the data manager and hands them to the subscriber. Only the
 * latest load reports; stopLoading drops a load still running.
 */
public class PushFiltersLoader {

    private final OnFiltersLoadedListener.Subscriber subscriber;
    private final DataManager dataManager;
    private OnFiltersLoadedListener listener;

    public PushFiltersLoader(OnFiltersLoadedListener.Subscriber subscriber, DataManager dataManager) {
        this.subscriber = subscriber;
        this.dataManager = dataManager;
    }

    public void load() {
        if (listener != null) {
            listener.cancel();
        }
        listener = new OnFiltersLoadedListener(subscriber);
        dataManager.loadFilters(listener);
    }

    public void startLoading() {
        load();
    }

    public void stopLoading() {
        if (listener != null) {
            listener.cancel();
            listener = null;
        }
    }
}
