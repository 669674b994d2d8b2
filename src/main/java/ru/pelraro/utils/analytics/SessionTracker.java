package ru.pelraro.utils.analytics;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Counts what happens in one session of the app (traffic of the API and of ads, errors shown,
 * crashes, whether the user saw the UI) and reports it: flush() sends the last session's counts and
 * starts counting anew. The app's tracker is found through Locator.
 */
public abstract class SessionTracker {

    public static SessionTracker getInstance(Context context) {
        return Locator.locate(context, SessionTracker.class);
    }

    public static SessionTracker from(Context context) {
        return getInstance(context);
    }

    public abstract void onEnteredUi();

    public abstract void onEnteredSlideStackActivity();

    public abstract void onEnteredMailPortalActivity();

    public abstract void onErrorSeenByUser();

    public abstract void onAppCrashed();

    public abstract void addApiTx(long bytes);

    public abstract void addApiTxSend(long bytes);

    public abstract void addApiRx(long bytes);

    public abstract void addAdSlotTx(long bytes);

    public abstract void addAdSlotRx(long bytes);

    public abstract void addAdLinkTx(long bytes);

    public abstract void addAdLinkRx(long bytes);

    public abstract void flush();
}
