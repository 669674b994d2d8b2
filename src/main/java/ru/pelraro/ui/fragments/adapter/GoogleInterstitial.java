/*
 * Wraps a Google Mobile Ads InterstitialAd for the interstitial screen. The constructor creates
 * the ad with its unit id and listener, load sends a request, and show displays the ad if it has
 * loaded. The inner listener turns the SDK callbacks into calls on the load listener, a dismissal
 * notice on close, and analytics events for failures, opens and clicks, each tagged with the
 * interstitial's location name.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.ExternalInterstitial;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A Google interstitial for the placement of the interstitial's current provider. Like the other
 * external interstitials, its events reach the listener only while it is not cancelled.
 */
@LogConfig(logTag = "GoogleInterstitial", logLevel = Level.D)
public class GoogleInterstitial extends ExternalInterstitial {
    private static final Log log = Log.getLog(GoogleInterstitial.class);

    /**
     * The placement id is fixed from the provider that is current at construction.
     */
    private final InterstitialAd ad;

    public GoogleInterstitial(Context context, Interstitial interstitial, OnInterstitialLoadListener listener) {
        super(context, interstitial, listener);
        ad = new InterstitialAd(context);
        ad.setAdUnitId(GoogleBannerBinder.getPlacementId(interstitial.getCurrent()));
        ad.setAdListener(new InterstitialListener());
    }

    @Override
    public void load() {
        log.d("load");
        // The request is built empty, so it carries no targeting or extras.
        ad.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        log.d("show");
        // Shows only once the ad is loaded; otherwise nothing happens.
        if (ad.isLoaded()) {
            ad.show();
        }
    }

    /**
     * Worked out again for each analytics event from the interstitial held by the superclass.
     */
    private String getLocationName() {
        return new AdLocationEvaluator().locationName(getInterstitial());
    }

    private class InterstitialListener extends AdListener {

        @Override
        public void onAdLoaded() {
            log.d("onAdLoaded");
            OnInterstitialLoadListener listener = getListener();
            if (listener != null && !isCancelled()) {
                listener.onInterstitialLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            log.d("onAdFailedToLoad : " + errorCode);
            OnInterstitialLoadListener listener = getListener();
            if (listener != null && !isCancelled()) {
                listener.onInterstitialFailed();
            }
            // Sits outside the listener check, so the error goes to analytics even when the
            // interstitial is cancelled or has no listener.
            MailAppDependencies.analytics(getContext()).adInterstitialError(errorCode, getLocationName());
        }

        @Override
        public void onAdOpened() {
            log.d("onAdOpened");
            MailAppDependencies.analytics(getContext()).adInterstitialView(getLocationName());
        }

        @Override
        public void onAdClosed() {
            log.d("onAdClosed");
            // Passed on whether or not the interstitial is cancelled; the cancelled check applies
            // only to the load results.
            notifyDismissed();
        }

        @Override
        public void onAdClicked() {
            log.d("onAdClicked");
            MailAppDependencies.analytics(getContext()).adInterstitialClickAction(getLocationName());
        }
    }
}
