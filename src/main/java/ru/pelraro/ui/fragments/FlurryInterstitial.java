/*
 * Loads and shows a Flurry interstitial. The activity is held weakly and the application context
 * strongly, and the constructor builds the first ad. load fetches it; onFetched stores the fetched
 * instance and tells the listener. show displays the ad only once it is ready. A FETCH error
 * rebuilds and refetches the ad until a retry limit is reached, while other errors or exhausted
 * retries report failure. Close and click both report a close, and the listener is notified only
 * while the ad has not been cancelled.
 */
package ru.pelraro.ui.fragments;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FlurryInterstitial", logLevel = Level.D)
public class FlurryInterstitial extends ExternalInterstitial implements FlurryAdInterstitialListener {
    private static final Log log = Log.getLog(FlurryInterstitial.class);
    /**
     * Weak, so a pending ad does not keep a finished activity in memory.
     */
    private final WeakReference<FragmentActivity> activityRef;
    private FlurryAdInterstitial ad;
    /**
     * Counts FETCH errors over the whole life of this object and is never reset.
     */
    private int retryCount;

    public FlurryInterstitial(FragmentActivity activity, Interstitial interstitial, OnInterstitialLoadListener listener) {
        // The application context goes to the base class so getContext stays usable after the
        // activity is gone.
        super(activity.getApplicationContext(), interstitial, listener);
        activityRef = new WeakReference<>(activity);
        ad = createAd();
    }

    /**
     * Each call builds a fresh ad bound to this listener. If the activity has been collected, the
     * application context is passed instead.
     */
    private FlurryAdInterstitial createAd() {
        FragmentActivity activity = activityRef.get();
        FlurryAdInterstitial newAd = new FlurryAdInterstitial(activity == null ? getContext() : activity, resolvePlacementId());
        newAd.setListener(this);
        // When this boolean debug preference is true, the ad is asked to serve test ads.
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("use_usa_location_secret_key", false)) {
            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(true);
            newAd.setTargeting(targeting);
        }
        return newAd;
    }

    @Override
    public void load() {
        log.d("load");
        ad.fetchAd();
    }

    @Override
    public void show() {
        // If the ad is not ready, show does nothing and the listener is not told.
        if (isAdReady()) {
            ad.displayAd();
        }
    }

    private boolean isAdReady() {
        return ad.isReady();
    }

    @Override
    public void onFetched(FlurryAdInterstitial adInterstitial) {
        log.d("onFetched");
        // Keeps the instance the SDK reports as fetched.
        ad = adInterstitial;
        OnInterstitialLoadListener listener = getListener();
        if (listener != null && !isCancelled()) {
            listener.onInterstitialLoaded();
        }
    }

    @Override
    public void onRendered(FlurryAdInterstitial adInterstitial) {
        log.d("onRendered");
    }

    @Override
    public void onDisplay(FlurryAdInterstitial adInterstitial) {
        log.d("onDisplay");
        MailAppDependencies.analytics(getContext())
                .adInterstitialViewFlurry(new AdLocationEvaluator().locationName(getInterstitial()));
    }

    @Override
    public void onClose(FlurryAdInterstitial adInterstitial) {
        log.d("onClose");
        OnInterstitialLoadListener listener = getListener();
        // The listener is notified only while not cancelled. The ad is destroyed in every case.
        if (listener != null && !isCancelled()) {
            listener.onInterstitialClosed();
        }
        // Destroys the current field ad, which onFetched has set to the fetched instance.
        ad.destroy();
    }

    @Override
    public void onAppExit(FlurryAdInterstitial adInterstitial) {
        log.d("onAppExit");
    }

    @Override
    public void onClicked(FlurryAdInterstitial adInterstitial) {
        log.d("onClicked");
        OnInterstitialLoadListener listener = getListener();
        // A click is reported as a close; both the listener call and the click analytics are
        // skipped once cancelled.
        if (listener != null && !isCancelled()) {
            listener.onInterstitialClosed();
            MailAppDependencies.analytics(getContext())
                    .adInterstitialClickFlurry(new AdLocationEvaluator().locationName(getInterstitial()));
        }
    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial adInterstitial) {
        log.d("onVideoCompleted");
    }

    @Override
    public void onError(FlurryAdInterstitial adInterstitial, FlurryAdErrorType flurryAdErrorType, int i) {
        log.d("onError : " + flurryAdErrorType + " i = " + i);
        log.d("onError mRetryCount : " + retryCount);
        // The pre-increment allows retries on the first through ninth FETCH error. For example, at
        // retryCount 9 the next error makes it 10, which fails the check and takes the failure
        // branch.
        if (flurryAdErrorType == FlurryAdErrorType.FETCH && ++retryCount < 10) {
            // The old ad is destroyed before a new one is built, and the new one fetches at once
            // without waiting for load.
            ad.destroy();
            ad = createAd();
            ad.fetchAd();
        } else {
            OnInterstitialLoadListener listener = getListener();
            // Returns before the analytics call, so an error is logged only on a retry or when
            // failure is reported to the listener.
            if (listener == null || isCancelled()) {
                return;
            }
            listener.onInterstitialFailed();
        }
        MailAppDependencies.analytics(getContext())
                .adInterstitialErrorFlurry(flurryAdErrorType.toString(),new AdLocationEvaluator().locationName(getInterstitial()));
    }

    private String resolvePlacementId() {
        String placementId = getInterstitial()
                .getCurrent()
                .getPlacementId();
        // A null or empty placement id falls back to a fixed default; getCurrent must be non-null
        // here.
        return TextUtils.isEmpty(placementId) ? "Android - myMail App Start" : placementId;
    }
}
