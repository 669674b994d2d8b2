/*
 * Shows a Flurry native ad in a static banner row. The ad object can be created only after the
 * third-party libraries are initialized. If they are not ready when refresh runs, initListener is
 * registered and creates the ad once they are. Fetch results come back through the nested
 * listener, which holds the binder weakly. A fetched ad is adopted, given stylists and a content
 * provider, and rendered. An error is logged and retried a limited number of times before the
 * load-complete listener is called. nativeAd, errorType and retryCount are shared across these
 * paths.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.style.AvatarBannerStylist;
import ru.pelraro.ui.fragments.adapter.style.DefaultBannerStylist;
import ru.pelraro.util.InitThirdPartyLibrariesManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FlurryBannerBinder")
public class FlurryBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapter.StaticBannerHolder> {

    private static final Log LOG = Log.getLog(FlurryBannerBinder.class);
    private final OnCommandCompletedListener listener;
    /**
     * Last error type received. While it is set, shouldFetch is false and refresh does not start
     * new loads, but retryFetch still requests directly.
     */
    private FlurryAdErrorType errorType;
    /**
     * Counts errors across the binder's lifetime. No shown code resets it.
     */
    private int retryCount;
    /**
     * Replaced on every requestAd and by initListener, so older instances are dropped.
     */
    private FlurryAdNative nativeAd;

    /**
     * Creates the ad object once the libraries report they are initialized, then removes itself.
     * It does not fetch, so a later refresh or requestAd must start the load.
     */
    private final InitThirdPartyLibrariesManager.InitThirdPartyLibrariesListener initListener = new InitThirdPartyLibrariesManager.InitThirdPartyLibrariesListener() {
        @Override
        public void onInitialized() {
            nativeAd = createNativeAd();
            unregisterInitListener();
        }
    };

    protected FlurryBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type type, OnAdLoadCompleteListener callback) {
        super(context, banner, type, callback);
        listener = new OnCommandCompletedListener(this);
    }

    private FlurryAdNative createNativeAd() {
        LOG.d("create mNativeAd");
        FlurryAdNative adNative = new FlurryAdNative(getContext(), getPlacementIdOrDefault());
        adNative.setListener(listener);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // When the default preference "use_usa_location_secret_key" is true, targeting with test
        // ads enabled is attached to the new ad.
        boolean isNeedFixLocationSecretKey = preferences.getBoolean("use_usa_location_secret_key", false);
        if (isNeedFixLocationSecretKey) {
            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(true);
            adNative.setTargeting(targeting);
        }
        return adNative;
    }

    @Override
    protected void refresh() {
        super.refresh();

        // If the ad is ready, it is rendered. If a fetch is allowed and the binder is not
        // released, the load starts now or waits for initialization. Otherwise, which includes
        // after an error or after release, the holder shows the loading state with status
        // "loading".
        if (isAdReady()) {
            onLoadComplete();
        } else if (shouldFetch() && !isReleased()) {
            if (isThirdPartyReady()) {
                startLoading();
            } else {
                InitThirdPartyLibrariesManager.getInstance(getContext()).addListener(initListener);
            }
        } else {
            bindLoadingState();
            onStatusChanged("loading");
        }
    }

    @Override
    protected void onStatusChanged(String status) {
        // Any status change while a holder is attached drops the pending init listener.
        if (getHolder() != null) {
            unregisterInitListener();
        }
        super.onStatusChanged(status);
    }

    /**
     * Renders the ad when the holder is not released and shows the loading state when it is. The
     * analytics success event is sent even when no holder is attached.
     */
    private void onLoadComplete() {
        final BannersAdapter.StaticBannerHolder holder = getHolder();
        if (holder != null) {
            if (!isReleased()) {
                LOG.d("onLoadComplete");
                prepareContentView(holder.itemRoot, holder);
                holder.hideProgress();
                bindContent();
                holder.installButton.setEnabled(isBannerClickable());
                holder.baseView.setEnabled(isBannerClickable());
            } else {
                bindLoadingState();
            }
        }
        MailAppDependencies.analytics(getContext()).adFluReceiveEventOk(getAnalyticsLocation(), getAnalyticsPosition());
    }

    /**
     * Needs an attached holder, since itemRoot is read without a null check. The holder is reset
     * before its content view is prepared and the progress is shown.
     */
    private void bindLoadingState() {
        resetHolder(getHolder());
        BannersAdapter.StaticBannerHolder holder = getHolder();
        prepareContentView(holder.itemRoot, holder);
        holder.showProgress();
    }

    /**
     * Static holders get the default stylist, with the secondary style on the button and the
     * primary style on the item. Avatar holders get an avatar stylist showing the "secHqImage"
     * asset URL, or null if that asset is absent.
     */
    private void bindAssets() {
        String sponsoredImageUrl = getAssetValue(nativeAd, "secHqImage");
        getStylists()
                .add(BannersAdapter.StaticBannerHolder.class, DefaultBannerStylist.create(getBanner(), getContext())
                        .withButtonBackground(getSecondaryStyle()).withItemBackground(getPrimaryStyle()))
                .add(BannersAdapter.AvatarHolder.class, AvatarBannerStylist.create(getBanner()).setImageUrl(sponsoredImageUrl));
    }

    private void registerViewProvider() {
        // The provider is built from the current nativeAd, so this has to run after handleFetched
        // assigns it.
        getContentProviders().add(BannersAdapter.StaticBannerHolder.class, FlurryBannerContentProvider.create(nativeAd));
    }

    /**
     * Returns null when there is no ad or the ad has no asset with that name.
     */
    private static String getAssetValue(FlurryAdNative nativeAd, String assetName) {
        if (nativeAd == null) {
            return null;
        }
        FlurryAdNativeAsset asset = nativeAd.getAsset(assetName);
        return asset != null ? asset.getValue() : null;
    }

    @Override
    protected void release() {
        LOG.d("destroy mNativeAd");
        // The tracking view is removed before the init listener is dropped and the base release
        // runs.
        if (nativeAd != null) {
            nativeAd.removeTrackingView();
        }
        unregisterInitListener();
        super.release();
    }

    @Override
    protected void requestAd() {
        // Does nothing if an ad is already ready or the libraries are not initialized. Otherwise
        // it builds a fresh ad object, fetches it and records a request event.
        if (!isAdReady() && isThirdPartyReady()) {
            nativeAd = createNativeAd();
            nativeAd.fetchAd();
            MailAppDependencies.analytics(getContext()).adFluRequestEvent(getAnalyticsLocation(), getAnalyticsPosition());
        }
    }

    @Override
    void refreshIfNeeded() {
        // A load is scheduled only after initialization, when no ad is ready and no error has been
        // recorded.
        if (isThirdPartyReady() && shouldFetch()) {
            scheduleLoad();
        }
    }

    @Override
    protected boolean isAdReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    protected boolean shouldFetch() {
        return !isAdReady() && errorType == null;
    }

    public void handleFetched(FlurryAdNative adNative) {
        LOG.d("onFetched");
        // The callback is ignored unless the current nativeAd already reports ready. After that,
        // the delivered instance is adopted, and stylists and the provider are registered before
        // rendering, so bindContent can find them.
        if (!isAdReady()) {
            return;
        }
        nativeAd = adNative;
        bindAssets();
        registerViewProvider();
        onLoadComplete();
    }

    public void handleShowFullscreen(FlurryAdNative adNative) {
        LOG.d("onShowFullscreen");
    }

    public void handleCloseFullscreen(FlurryAdNative adNative) {
        LOG.d("onCloseFullscreen");
    }

    public void handleAppExit(FlurryAdNative adNative) {
        LOG.d("onAppExit");
    }

    public void handleClicked(FlurryAdNative adNative) {
        LOG.d("onClicked");
    }

    public void handleImpressionLogged(FlurryAdNative adNative) {
        LOG.d("onImpressionLogged");
    }

    public void handleExpanded(FlurryAdNative adNative) {
        LOG.d("onExpanded");
    }

    public void handleCollapsed(FlurryAdNative adNative) {
        LOG.d("onCollapsed");
    }

    private void logErrorType(FlurryAdErrorType type) {
        MailAppDependencies.analytics(getContext()).adFluReceiveEventError(type.toString(), getAnalyticsLocation(),
                getAnalyticsPosition());
    }

    /**
     * Every error is sent to analytics and stored as errorType before a retry is attempted.
     */
    public void handleError(FlurryAdNative adNative, FlurryAdErrorType type, int errorCode) {
        LOG.d("onError type : " + type + " i = " + errorCode);
        logErrorType(type);
        errorType = type;
        retryFetch();
    }

    private void retryFetch() {
        // retryCount is incremented before the comparison. Errors 1, 2 and 3 each trigger
        // requestAd, and the fourth reaches the else branch. Counting the first request, that
        // makes four fetches. A ready ad goes straight to the else branch. That branch calls
        // onAdLoaded only if a listener exists and the binder is not released.
        if (!isAdReady() && ++retryCount < 4) {
            requestAd();
        } else {
            OnAdLoadCompleteListener listener = getLoadCompleteListener();
            if (listener != null && !isReleased()) {
                listener.onAdLoaded();
            }
        }
    }

    private String getPlacementIdOrDefault() {
        String placementId = getBanner().getCurrentProvider().getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            // Used when the current provider gives a null or empty placement ID.
            placementId = "Android - myMail Message List Ad #1";
        }
        return placementId;
    }

    private void unregisterInitListener() {
        InitThirdPartyLibrariesManager.getInstance(getContext()).removeListener(initListener);
    }

    private boolean isThirdPartyReady() {
        return InitThirdPartyLibrariesManager.getInstance(getContext()).isInitialized();
    }

    @Override
    public String getDebugInfo() {
        // Each entry reads one asset by name through getAssetValue, so a missing ad or asset
        // prints as null.
        return "mNativeAd{" +
                "headline=" + getAssetValue(nativeAd, "headline") +
                ", summary=" + getAssetValue(nativeAd, "summary") +
                ", source=" + getAssetValue(nativeAd, "source") +
                ", secHqBrandingLogo=" + getAssetValue(nativeAd, "secHqBrandingLogo") +
                ", secHqImage=" + getAssetValue(nativeAd, "secHqImage") +
                ", videoUrl=" + getAssetValue(nativeAd, "videoUrl") +
                ", callToAction=" + getAssetValue(nativeAd, "callToAction") +
                ", secHqImage=" + getAssetValue(nativeAd, "secHqImage") +
                ", secImage=" + getAssetValue(nativeAd, "secImage") +
                ", secOrigImg=" + getAssetValue(nativeAd, "secOrigImg") +
                ", secBrandingLogo=" + getAssetValue(nativeAd, "secBrandingLogo") +
                ", secHqBrandingLogo=" + getAssetValue(nativeAd, "secHqBrandingLogo") +
                ", downArrowImage=" + getAssetValue(nativeAd, "downArrowImage") +
                ", upArrowImage=" + getAssetValue(nativeAd, "upArrowImage") +
                '}';
    }

    /**
     * Each callback reads the weak reference and drops the event if the binder has been collected.
     * Otherwise it forwards the event to the matching handle method.
     */
    private static final class OnCommandCompletedListener implements FlurryAdNativeListener {

        private final WeakReference<FlurryBannerBinder> binderRef;

        private OnCommandCompletedListener(FlurryBannerBinder binder) {
            binderRef = new WeakReference<FlurryBannerBinder>(binder);
        }

        @Override
        public void onFetched(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleFetched(flurryAdNative);
        }

        @Override
        public void onShowFullscreen(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleShowFullscreen(flurryAdNative);
        }

        @Override
        public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleCloseFullscreen(flurryAdNative);
        }

        @Override
        public void onAppExit(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAppExit(flurryAdNative);
        }

        @Override
        public void onClicked(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleClicked(flurryAdNative);
        }

        @Override
        public void onImpressionLogged(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleImpressionLogged(flurryAdNative);

        }

        @Override
        public void onExpanded(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleExpanded(flurryAdNative);
        }

        @Override
        public void onCollapsed(FlurryAdNative flurryAdNative) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleCollapsed(flurryAdNative);
        }

        @Override
        public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int i) {
            FlurryBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleError(flurryAdNative, flurryAdErrorType, i);
        }

    }

}
