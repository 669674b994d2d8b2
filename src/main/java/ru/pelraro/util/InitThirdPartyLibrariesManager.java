package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.utils.Locator;

/**
 * Tells whether the third-party libraries (the ad networks' SDKs) are set up, and tells its
 * listeners once they are. A listener added after that is not called; callers check
 * isInitialized first.
 */
public class InitThirdPartyLibrariesManager {

    private final CopyOnWriteArrayList<InitThirdPartyLibrariesListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mInitialized;

    public static InitThirdPartyLibrariesManager getInstance(Context context) {
        return Locator.from(context).locate(InitThirdPartyLibrariesManager.class);
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void addListener(InitThirdPartyLibrariesListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(InitThirdPartyLibrariesListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Marks the libraries set up and tells the listeners, on the calling thread.
     */
    public void onInitialized() {
        mInitialized = true;
        for (InitThirdPartyLibrariesListener listener : mListeners) {
            listener.onInitialized();
        }
    }

    public interface InitThirdPartyLibrariesListener {
        void onInitialized();
    }
}
