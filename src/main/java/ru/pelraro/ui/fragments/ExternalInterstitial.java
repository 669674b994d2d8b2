/*
 * Base for interstitials supplied by outside ad networks. It holds the context, the Interstitial
 * descriptor and the load listener, plus a cancelled flag that subclasses check before calling the
 * listener, so a cancelled ad reports nothing back. AdLocationEvaluator turns an Interstitial into
 * the name of its location type for logs and analytics.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.InterstitialsBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

public abstract class ExternalInterstitial implements InterstitialsBinder {
    private final OnInterstitialLoadListener listener;
    private final Context context;
    private final Interstitial interstitial;
    /**
     * Set by cancel and never cleared in this class; once true, notifyDismissed stays silent.
     */
    private boolean cancelled;

    public ExternalInterstitial(Context context, Interstitial interstitial, OnInterstitialLoadListener listener) {
        this.listener = listener;
        this.context = context;
        this.interstitial = interstitial;
    }

    public Context getContext() {
        return context;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public OnInterstitialLoadListener getListener() {
        return listener;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void cancel() {
        setCancelled(true);
    }

    /**
     * Reports a close only when a listener exists and the ad has not been cancelled.
     */
    protected void notifyDismissed() {
        OnInterstitialLoadListener listener = getListener();
        if (listener != null && !isCancelled()) {
            listener.onInterstitialClosed();
        }
    }

    public static class AdLocationEvaluator implements LogEvaluator {
        @Override
        public boolean abort() {
            // Always returns false.
            return false;
        }

        @Override
        public String evaluate(Object value) {
            // The value must be an Interstitial; any other type throws ClassCastException.
            return locationName((Interstitial)value);
        }

        public String locationName(Interstitial interstitial) {
            AdLocation.Type type = interstitial.getLocation().getType();
            // A location with no type yields "unknown"; getLocation itself is expected to be
            // non-null.
            return type != null ? type.name() : "unknown";
        }
    }
}
