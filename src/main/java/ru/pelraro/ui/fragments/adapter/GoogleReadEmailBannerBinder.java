/*
 * Shows a Google DFP medium-rectangle banner on the read-email surface and records its impression
 * by hand. bindSurface stores the surface and calls render, which requests the ad once if the
 * surface's view is a PublisherAdView. The ad listener sets the loaded flag, and the impression
 * handler needs that flag, the view and its visibility before it records. The handler is also
 * given out through getImpressionHandler, so it can be called again later until it records or is
 * released.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Shows the Google DFP banner under a read email. The ad is requested once, into the surface's
 * PublisherAdView, with the surface's parameters as custom targeting. Impressions are recorded by
 * hand: the first time the loaded ad is seen on screen (as the surface's position provider tells),
 * the impression is recorded with Google and tracked once through the ads manager.
 */
@LogConfig(logTag = "GoogleReadEmailBannerBinder", logLevel = Level.D)
public class GoogleReadEmailBannerBinder implements ReadEmailBannerBinder {
    private static final Log log = Log.getLog(GoogleReadEmailBannerBinder.class);

    private final Context context;
    private final AdsManager adsManager;
    private final AdvertisingBanner banner;
    /**
     * One handler for the binder's whole life: onAdLoaded calls it once, and holders of
     * getImpressionHandler can call it again.
     */
    private final GoogleImpressionHandler impressionHandler = new GoogleImpressionHandler();

    /**
     * Read only for the log line before the request.
     */
    private AdvertisingParameters parameters;
    private Surface surface;
    /**
     * Set before the request goes out and never cleared, so a later bindSurface with a new view
     * makes no new request.
     */
    private boolean requested;
    /**
     * Written by the ad listener; the impression handler records nothing while it is false.
     */
    private boolean loaded;

    public GoogleReadEmailBannerBinder(Context context, AdsManager adsManager, AdvertisingBanner banner) {
        this.context = context;
        this.adsManager = adsManager;
        this.banner = banner;
    }

    @Override
    public ImpressionHandler getImpressionHandler() {
        return impressionHandler;
    }

    @Override
    public void setParameters(AdvertisingParameters params) {
        this.parameters = params;
    }

    /**
     * Takes the surface and requests the ad into it.
     */
    @Override
    public void bindSurface(Surface surface) {
        this.surface = surface;
        render();
    }

    /**
     * Requests the ad into the bound surface; only the first call with a PublisherAdView surface
     * makes a request.
     */
    @Override
    public void render() {
        PublisherAdView adView = getAdView();
        // With no surface, or a view that is not a PublisherAdView, requested stays false, so a
        // later bindSurface or render can still request.
        if (requested || adView == null) {
            return;
        }
        requested = true;
        // An id or sizes already set on the view are kept; only missing ones are filled from the
        // current provider and AdSize.MEDIUM_RECTANGLE (300x250).
        if (adView.getAdUnitId() == null) {
            adView.setAdUnitId(GoogleBannerBinder.getPlacementId(banner.getCurrentProvider()));
        }
        if (adView.getAdSizes() == null) {
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        }
        // With manual impressions on, Google does not count the impression on load;
        // handleImpression records it once the ad is seen.
        adView.setManualImpressionsEnabled(true);
        adView.setAdListener(new ReadEmailAdListener());
        PublisherAdRequest.Builder request = new PublisherAdRequest.Builder();
        // Each surface parameter becomes a custom targeting key with its list of values.
        for (Map.Entry<String, List<String>> entry : surface.getParameters().entrySet()) {
            request.addCustomTargeting(entry.getKey(), entry.getValue());
        }
        log.d("request ad, last refresh " + (parameters == null ? null : parameters.getLastRefresh()));
        adView.loadAd(request.build());
    }

    private PublisherAdView getAdView() {
        if (surface != null && surface.getView() instanceof PublisherAdView) {
            return (PublisherAdView) surface.getView();
        }
        return null;
    }

    private class ReadEmailAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            log.d("onAdLoaded");
            loaded = true;
            // Checks at once in case the ad is already on screen; if not, the impression waits for
            // a later handleImpression call.
            impressionHandler.handleImpression();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            log.d("onAdFailedToLoad : " + errorCode);
            // After a failure the handler never records, and because requested stays true, render
            // sends no new request.
            loaded = false;
        }
    }

    private class GoogleImpressionHandler implements ImpressionHandler {
        private final RectF visibleOnScreen = new RectF();
        private boolean recorded;
        private boolean released;

        @Override
        public void handleImpression() {
            PublisherAdView adView = getAdView();
            // Any one of these ends the check; only the first call that passes them all records,
            // as recorded is then set.
            if (recorded || released || !loaded || adView == null || !isVisible(adView)) {
                return;
            }
            recorded = true;
            adView.recordManualImpression();
            AdsProvider provider = banner.getCurrentProvider();
            if (provider != null) {
                // With no current provider the Google impression is still recorded, but nothing is
                // tracked.
                adsManager.createTracker(AdLocation.Type.MESSAGE)
                        .withModels(new TrackModel[]{provider})
                        .shown()
                        .send();
            }
        }

        /**
         * Seen when the position provider (or, without one, the view's own visible rectangle)
         * gives a non-empty area.
         */
        private boolean isVisible(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            AdPositionProvider positionProvider = surface.getPositionProvider();
            if (positionProvider != null) {
                // Cleared first so that a provider which writes nothing leaves an empty area; a
                // 300 by 0 result, for example, counts as not seen.
                visibleOnScreen.setEmpty();
                positionProvider.updatePosition(view, visibleOnScreen);
                return visibleOnScreen.width() > 0 && visibleOnScreen.height() > 0;
            }
            // True when any part of the view is visible on screen.
            return view.getGlobalVisibleRect(new Rect());
        }

        @Override
        public void release() {
            // Stops any later recording; the ad view itself is left as it is.
            released = true;
        }
    }
}
