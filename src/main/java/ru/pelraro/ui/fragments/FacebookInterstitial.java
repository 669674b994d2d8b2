/*
 * Loads and shows a Facebook Audience Network interstitial. The SDK ad object is built with the
 * placement id of the current provider, and this object receives all SDK callbacks. load adds the
 * provider's bid when there is one. Load, error and dismiss callbacks reach the listener only
 * while the ad has not been cancelled; display, error and click callbacks also send analytics
 * tagged with the ad location name.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.logic.content.Interstitial;
import ru.pelraro.ui.fragments.adapter.FacebookBannerBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FacebookInterstitial", logLevel = Level.D)
public class FacebookInterstitial extends ExternalInterstitial implements InterstitialAdListener {
    private static final Log log = Log.getLog(FacebookInterstitial.class);
    /**
     * Field initializers run after the super constructor returns, so the context and interstitial
     * are already set here.
     */
    private final InterstitialAd ad = new InterstitialAd(getContext(), FacebookBannerBinder.resolvePlacementId(getContext(), getInterstitial().getCurrent()));

    public FacebookInterstitial(Context context, Interstitial interstitial, OnInterstitialLoadListener listener) {
        super(context, interstitial, listener);
    }

    @Override
    public void load() {
        log.d("start load");
        AdsProvider adsProvider = getInterstitial().getCurrent();
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig;
        // A non-empty bid from the current provider is attached to the load config; otherwise the
        // ad loads without one. Either way this object is the SDK listener.
        if (adsProvider != null && !TextUtils.isEmpty(adsProvider.getBid())) {
            loadAdConfig = ad.buildLoadAdConfig().withBid(adsProvider.getBid()).withAdListener(this).build();
            ad.loadAd(loadAdConfig);
        } else {
            loadAdConfig = ad.buildLoadAdConfig().withAdListener(this).build();
            ad.loadAd(loadAdConfig);
        }
    }

    @Override
    public void show() {
        log.d("show");
        ad.show();
    }

    @Override
    public void cancel() {
        log.d("cancel");
        // The SDK ad is released on the first cancel, which also sets the flag.
        if (!isCancelled()) {
            ad.destroy();
        }
        super.cancel();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        log.d("onInterstitialDisplayed");
        MailAppDependencies.analytics(getContext())
                .adInterstitialViewFacebook(new AdLocationEvaluator().locationName(getInterstitial()));
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        log.d("onInterstitialDismissed");
        // notifyDismissed drops the close when the ad has been cancelled.
        notifyDismissed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        log.d("onError : " + ad + " AdError : " + adError.getErrorMessage() + " code : " + adError.getErrorCode());
        OnInterstitialLoadListener listener = getListener();
        // The listener's failure callback is skipped once cancelled, but the error is still sent
        // to analytics.
        if (listener != null && !isCancelled()) {
            listener.onInterstitialFailed();
        }
        MailAppDependencies.analytics(getContext())
                .adInterstitialErrorFacebook(adError.getErrorMessage(),
                        new AdLocationEvaluator().locationName(getInterstitial()));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        log.d("onAdLoaded");
        OnInterstitialLoadListener listener = getListener();
        if (listener != null && !isCancelled()) {
            listener.onInterstitialLoaded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        log.d("onAdClicked");
        // Destroys the Ad passed in by the SDK, since the parameter shadows the field. The
        // interstitial then counts as closed and a click is logged.
        ad.destroy();
        notifyDismissed();
        MailAppDependencies.analytics(getContext())
                .adInterstitialClickFacebook(new AdLocationEvaluator().locationName(getInterstitial()));
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions are only logged.
        log.d("onLoggingImpression");
    }
}
