/*
 * Shows a Facebook native ad in a static banner row. The constructor gets a FacebookAdDelegate
 * from the factory, keyed by the banner and its placement ID. `refresh` picks one of three steps:
 * start a load, render an ad that is already loaded, or show a stored error again. Load, error and
 * click events come back from the ad SDK through the nested listener, which forwards them to
 * `handleAdLoaded`, `handleError` and `handleAdClicked`. The first error received is kept in
 * `error`. That field drives the error replay in `refresh` and the choice of AdChoices title.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate;
import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegateFactory;
import ru.pelraro.util.FacebookAppChecker;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FacebookBannerBinder")
public class FacebookBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapter.StaticBannerHolder> {

    private static final Log LOG = Log.getLog(FacebookBannerBinder.class);
    private final FacebookAdDelegate adDelegate;
    private final OnCommandCompletedListener listener;
    /**
     * First AdError stored by handleError. No shown code clears it, so once set it keeps selecting
     * the error branch of refresh and the superclass choice title.
     */
    private AdError error;
    private final FacebookAppChecker appChecker;

    public FacebookBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type adType,
                                OnAdLoadCompleteListener callback, FacebookAdDelegateFactory adDelegateFactory) {
        super(context, banner, adType, callback);
        appChecker = Locator.from(context).locate(FacebookAppChecker.class);
        // The listener holds this binder only through a WeakReference, so SDK callbacks do not
        // keep the binder reachable.
        listener = new OnCommandCompletedListener(this);
        // The delegate uses the instance placement ID, which is the provider's ID or the
        // distributor's ID. It does not use the preset that the static resolvePlacementId checks
        // first.
        adDelegate = adDelegateFactory.createDelegate(context, banner, getPlacementId());
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The order matters. A fetch starts only while the delegate has no native ad. An ad that
        // is present, loaded and not released is bound again. If none of these apply, the stored
        // error is replayed so the row shows its error status.
        if (needsFetch()) {
            startLoading();
        } else if (isAdLoaded() && !isReleased()) {
            bindAdToHolder();
        } else if (hasError()) {
            handleError(error);
        }
    }

    private boolean hasError() {
        return error != null;
    }

    boolean isAdLoaded() {
        return adDelegate.isAdLoaded();
    }

    private boolean needsFetch() {
        return !adDelegate.hasNativeAd();
    }

    /**
     * Analytics receives every error. Only the first error is stored and persisted through
     * logLoadError, and later calls only update the status. The status is "loading" with the error
     * message appended directly, with no separator.
     */
    public void handleError(AdError error) {
        MailAppDependencies.analytics(getContext()).adFbReceiveError(error.getErrorMessage(), getAnalyticsLocation(),
                getAnalyticsPosition());
        if (this.error == null) {
            LOG.d("onError" + (error == null ? "" : ", errorCode = " + error.getErrorCode()));
            this.error = error;
            logLoadError();
            LOG.d("Ad error value: " + adDelegate.getAdDescription());
        }
        LOG.d("getPlacementId: " + getPlacementId());
        onStatusChanged(error != null ? "loading" + error.getErrorMessage() : "loading");
    }

    /**
     * Saves a banner-error record through the application's data manager, keyed by this binder's
     * location type and the banner content ID.
     */
    private void logLoadError() {
        ((MailApplication)getContext().getApplicationContext()).getDataManager()
                .bannerErrors().forLocation(getLocationType())
                .forBanner(getBanner().getBannersContent().getId())
                .save();
    }

    /**
     * Views and content providers are registered with the delegate before bindAdToHolder, so
     * bindContent can use them. Load completion is signalled and analytics reported only after the
     * holder is bound.
     */
    public void handleAdLoaded() {
        LOG.d("onAdLoaded");
        registerAdViews();
        bindAdViews();
        bindAdToHolder();
        notifyLoadComplete();
        MailAppDependencies.analytics(getContext()).adFbReceiveOk(getAnalyticsLocation(), getAnalyticsPosition());
    }

    /**
     * Does nothing when no holder is attached or the binder is released. The install button and
     * the row are enabled only as far as isBannerClickable allows, and checkBannerContent receives
     * the list of missing fields from buildAdInfo.
     */
    private void bindAdToHolder() {
        if (getHolder() == null || isReleased()) {
            return;
        }
        prepareContentView(getHolder().itemRoot, getHolder());
        getHolder().hideProgress();
        bindContent();
        LOG.d("Subject : " + adDelegate.getAdHeadline());
        LOG.d("Snippet : " + adDelegate.getAdBodyText());
        getHolder().installButton.setEnabled(isBannerClickable());
        getHolder().baseView.setEnabled(isBannerClickable());

        LOG.d("mNativeAd.getAdChoicesLinkUrl() = " + adDelegate.getAdChoicesLinkUrl());
        checkBannerContent(getHolder(), "Facebook", buildAdInfo(), getPlacementId());
    }

    private void registerAdViews() {
        adDelegate.registerViews(getStylists(), getPrimaryStyle(), getSecondaryStyle());
    }

    private void bindAdViews() {
        adDelegate.registerContentProviders(getContentProviders());
    }

    /**
     * Builds a comma-joined list of field names reported missing. A null icon adds "adIcon" and
     * skips the URL check. A present icon has its URL checked under "iconUrl". If the icon is null
     * and addMissingField adds nothing else, the result is "adIcon".
     */
    private String buildAdInfo() {
        List<String> adInfo = new ArrayList<String>();
        addMissingField(adInfo, adDelegate.getAdHeadline(), "title");
        addMissingField(adInfo, adDelegate.getAdBodyText(), "body");
        addMissingField(adInfo, adDelegate.getAdCallToAction(), "btnTitle");
        if (adDelegate.getAdIcon() == null) {
            adInfo.add("adIcon");
        } else {
            addMissingField(adInfo, adDelegate.getAdIcon().getUrl(), "iconUrl");
        }
        addMissingField(adInfo, adDelegate.getAdChoicesLinkUrl(), "choicesLinkUrl");
        return TextUtils.join(",", adInfo);
    }

    @Override
    protected int getChoiceTitleRes() {
        // The Facebook AdChoices title is used only while no error has been stored.
        return !hasError() ? R.string.fb_ad_choice : super.getChoiceTitleRes();
    }

    private void handleAdClicked() {
        LOG.d("onAdClicked");
        getHolder().reportClick();
    }

    @Override
    protected void release() {
        // The ad's views are unregistered from the delegate before the base class releases the
        // binder.
        adDelegate.unregisterView();
        super.release();
    }

    @Override
    protected String getDebugInfo() {
        return "placementId: " + getPlacementId() + "\n" +
                "title: " + adDelegate.getAdHeadline() + "\n" +
                "body: " + adDelegate.getAdBodyText() + "\n" +
                "btnTitle: " + adDelegate.getAdCallToAction() + "\n" +
                "iconUrl: " + (adDelegate.getAdIcon() == null ? null : adDelegate.getAdIcon().getUrl()) + "\n" +
                "choicesLinkUrl: " + adDelegate.getAdChoicesLinkUrl() + "\n" +
                "id: " + adDelegate.getAdId() + "\n" +
                "socialContext: " + adDelegate.getAdSocialContext();
    }

    @Override
    protected void requestAd() {
        adDelegate.loadAd(listener);
        MailAppDependencies.analytics(getContext()).adFbRequestEvent(getAnalyticsLocation(), getAnalyticsPosition());
    }

    @Override
    protected boolean isAdReady() {
        // Both conditions are needed: a native ad object can exist before it has finished loading.
        return adDelegate.hasNativeAd() && isAdLoaded();
    }

    @Override
    void refreshIfNeeded() {
        // Schedules a load only when no native ad object exists. An ad that exists but is not yet
        // loaded is left alone.
        if (!adDelegate.hasNativeAd()) {
            scheduleLoad();
        }
    }

    /**
     * Impression callbacks are accepted and ignored.
     */
    public void handleLoggingImpression() {
    }

    @Override
    protected boolean shouldSkipLoad() {
        // Returns true when the configuration turns the install check off, or when the checker
        // reports the app as installed.
        return !Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration()
                .isCheckFacebookInstalled() || appChecker.isFacebookAppInstalled();
    }

    private String getPlacementId() {
        return resolvePlacementIdFromProvider(getContext(), getProvider());
    }

    /**
     * A non-empty preset placement from Distributors takes priority. Otherwise the provider's ID
     * is used, then the distributor's.
     */
    public static String resolvePlacementId(Context context, AdsProvider provider) {
        String distributorPlacement = Distributors.getPresetPlacementId();
        return TextUtils.isEmpty(distributorPlacement) ? resolvePlacementIdFromProvider(context, provider) : distributorPlacement;
    }

    /**
     * The provider's ID is used only if the provider is non-null and its ID is non-empty.
     * Otherwise the ID comes from the current distributor for this context.
     */
    private static String resolvePlacementIdFromProvider(Context context, AdsProvider provider) {
        if (provider != null) {
            String placementId = provider.getPlacementId();
            if (!TextUtils.isEmpty(placementId)) {
                return placementId;
            }
        }
        return Distributors.getDistributor(context).getPlacementId(context);
    }

    /**
     * Each callback reads the weak reference and drops the event if the binder has been collected.
     * onMediaDownloaded is ignored.
     */
    private static class OnCommandCompletedListener implements NativeAdListener {

        private final WeakReference<FacebookBannerBinder> binderRef;

        private OnCommandCompletedListener(FacebookBannerBinder binder) {
            binderRef = new WeakReference<FacebookBannerBinder>(binder);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleError(adError);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            FacebookBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.handleLoggingImpression();
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }
    }
}
