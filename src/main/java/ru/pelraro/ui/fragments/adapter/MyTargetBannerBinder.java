/*
 * Loads a native ad through the SDK and binds it into a static banner holder. ensureLoaded starts
 * a load whenever no NativeAd exists yet. loadNativeAd creates the ad from the numeric placement
 * id, sets the listener and reports the request. The listener holds the binder weakly and forwards
 * load, no-ad and click events, treating a load with a null banner as a failure. updateState then
 * shows a placeholder while there is no ad, binds content once the ad is loaded and not yet bound,
 * or reports a loading failure after an error.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.MyTargetAdImpl;
import ru.pelraro.ui.fragments.adapter.style.AvatarBannerStylist;
import ru.pelraro.ui.fragments.adapter.style.BannerWithAdLabelStylist;
import ru.pelraro.ui.fragments.adapter.style.BannerWithPaddingStylist;
import ru.pelraro.ui.fragments.adapter.style.DefaultBannerStylist;

public class MyTargetBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapter.StaticBannerHolder> {

    /**
     * Null until loadNativeAd runs; while it is null, updateState shows the placeholder and
     * ensureLoaded starts a load.
     */
    private NativeAd nativeAd;
    private boolean isLoaded;
    private boolean hasError;
    /**
     * The listener holds only a weak reference, so keeping the listener does not keep the binder
     * reachable. Callbacks that arrive after the binder is collected are dropped.
     */
    private final TargetNativeAdListener listener = new TargetNativeAdListener(this);

    protected MyTargetBannerBinder(Context context, AdvertisingBanner ad, AdLocation.Type adType, OnAdLoadCompleteListener adLoadCompleteListener) {
        super(context, ad, adType, adLoadCompleteListener);
    }

    @Override
    protected String getDebugInfo() {
        // Gives "ads_not_found" until an ad with a banner exists.
        if (nativeAd != null) {
            NativePromoBanner banner = nativeAd.getBanner();
            if (banner != null) {
                return describeBanner(banner);
            }
        }
        return "ads_not_found";
    }

    private String describeBanner(NativePromoBanner banner) {
        // Missing icon or image is printed as null instead of failing on getUrl().
        return "placementId: " + getPlacementId3() +
                "\ntitle: " + banner.getTitle() +
                "\nbody: " + banner.getDescription() +
                "\nbtnTitle: " + banner.getCtaText() +
                "\niconUrl: " + (banner.getIcon() == null ? null : banner.getIcon().getUrl()) +
                "\nimageUrl: " + (banner.getImage() == null ? null : banner.getImage().getUrl()) +
                "\nsubcategory: " + banner.getSubCategory() +
                "\nrating: " + banner.getRating();
    }

    @Override
    protected void updateState() {
        // The missing-ad check comes first and returns early, so the load and error flags are only
        // looked at once an ad object exists.
        super.updateState();
        if (isNativeAdMissing()) {
            showPlaceholder();
            return;
        }

        if (isAdLoaded() && !isContentBound()) {
            bindNativeBanner();
        } else if (hasLoadError()) {
            reportFailure("loading");
        }
    }

    private void bindNativeBanner() {
        // Does nothing without a holder. The button and base view are enabled according to
        // isClickable, and styles and content providers are registered only when the ad exists.
        if (getHolder() != null) {
            setupContentView(getHolder().itemRoot, getHolder());
            getHolder().hideProgress();
            bindCommonViews();
            getHolder().installButton.setEnabled(isClickable());
            getHolder().baseView.setEnabled(isClickable());
            onBannerBound(getHolder(), getAdvertisingBanner().getType().name(), buildBannerFields(), getPlacementId3());
            if (nativeAd != null) {
                applyStyles(nativeAd);
                bindContentProviders(nativeAd);
            }
        }
    }

    private String buildBannerFields() {
        ArrayList<String> list = new ArrayList<>();
        // Each field value, or null when there is no banner, goes to addIfPresent with its label,
        // and the collected entries are joined with commas.
        NativePromoBanner banner = nativeAd == null ? null : nativeAd.getBanner();
        addIfPresent(list, banner == null ? null : banner.getTitle(), "title");
        addIfPresent(list, banner == null ? null : banner.getDescription(), "snippet");
        addIfPresent(list, banner == null ? null : banner.getCtaText(), "btnTitle");
        addIfPresent(list, banner == null ? null : banner.getIcon(), "icon");
        return TextUtils.join(",", list);
    }

    private String getPlacementId3() {
        return getAdvertisingBanner().getPlacementId();
    }

    @Override
    void ensureLoaded() {
        if (isNativeAdMissing()) {
            startLoading();
        }
    }

    private boolean isNativeAdMissing() {
        return nativeAd == null;
    }

    private boolean hasLoadError() {
        return hasError;
    }

    @Override
    protected void releaseNativeAd() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
        super.releaseNativeAd();
    }

    @Override
    protected void loadNativeAd() {
        // The placement id must be a decimal integer string, or parseInt throws
        // NumberFormatException before any request is made. The listener is set before load() so
        // the result callback has a receiver.
        nativeAd = new NativeAd(Integer.parseInt(getPlacementId3()), getContext().getApplicationContext());
        nativeAd.setListener(listener);
        nativeAd.load();
        MailAppDependencies.analytics(getContext()).adMTRequest(getAnalyticsSource(), getAnalyticsLocation());
    }

    @Override
    protected boolean isAdLoaded() {
        return isLoaded;
    }

    @Override
    public void registerAdView() {
        BannersAdapter.StaticBannerHolder bannerHolder = getHolder();
        // The view is registered only when the ad is loaded, a holder is attached and the ad
        // object exists.
        if (isAdLoaded() && bannerHolder != null && nativeAd != null) {
            nativeAd.registerView(bannerHolder.baseView);
        }
    }

    private void onAdRequestFailed(String reason, NativeAd nativeAd) {
        // hasError is only ever set here and never cleared in this class, so later updateState
        // calls keep reporting the loading failure.
        hasError = true;
        reportFailure("loading");
        MailAppDependencies.analytics(getContext()).adMTRequestError(reason, getAnalyticsSource(), getAnalyticsLocation());
    }

    private void onAdLoaded(NativeAd nativeAd) {
        // The loaded flag is set first, so any state check that notifyAdLoaded leads to sees the
        // ad as loaded. Styles and providers are registered only if a holder is already attached.
        isLoaded = true;
        if (getHolder() != null) {
            applyStyles(nativeAd);
            bindContentProviders(nativeAd);
        }
        notifyAdLoaded();
        MailAppDependencies.analytics(getContext()).adMTRequestOk(getAnalyticsSource(), getAnalyticsLocation());
    }

    private void applyStyles(NativeAd nativeAd) {
        NativePromoBanner banner = nativeAd.getBanner();
        // The icon URL is null when the banner has no icon and is passed to the avatar stylist as
        // is.
        String url = banner.getIcon() == null ? null : banner.getIcon().getUrl();
        // Registers one stylist per holder class: default, avatar, ad-label and padded big banner.
        getStylists()
                .add(
                        BannersAdapter.StaticBannerHolder.class,
                        DefaultBannerStylist.create(getStyleParams(), getContext())
                                .withItemBackground(getItemBackground())
                                .withButtonBackground(getButtonBackground())
                )
                .add(BannersAdapter.AvatarHolder.class,
                        AvatarBannerStylist.create(getStyleParams())
                                .setImageUrl(url)
                )
                .add(BannersAdapter.BannerWithAdLabel.class,
                        BannerWithAdLabelStylist.create(getStyleParams(), getContext())
                )
                .add(BannersAdapter.BigBannerHolder.class,
                        BannerWithPaddingStylist.create(getStyleParams(), getContext())
                );

    }

    private void bindContentProviders(NativeAd nativeAd) {
        // One wrapper around the ad is shared by the standard, avatar and big-banner providers,
        // while the ad-label provider gets only the label text.
        MyTargetAdImpl interactedMyTargetAd = MyTargetAdImpl.from(nativeAd);
        getContentProviders()
                .add(BannersAdapter.StaticBannerHolder.class,
                        new MyTargetBannerContentProvider(interactedMyTargetAd))
                .add(BannersAdapter.AvatarHolder.class,
                        new MyTargetAvatarBannerContentProvider(interactedMyTargetAd))
                .add(BannersAdapter.BannerWithAdLabel.class,
                        BannerWithAdLabelContentProvider.create()
                                .withLabel(getAdLabelText()))
                .add(BannersAdapter.RbServerBigBannerHolder.class,
                        BigMyTargetBannerContentProvider.create(interactedMyTargetAd));
    }

    private void onAdClicked(NativeAd nativeAd) {
    }

    /**
     * Static, so it has no implicit reference to the binder and reaches it only through binderRef.
     */
    private static class TargetNativeAdListener implements NativeAd.NativeAdListener {

        private final WeakReference<MyTargetBannerBinder> binderRef;

        public TargetNativeAdListener(MyTargetBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onLoad(NativeAd nativeAd) {
            MyTargetBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            // A successful load without a banner is reported as the failure "banner_is_null".
            if (nativeAd.getBanner() == null) {
                binder.onAdRequestFailed("banner_is_null", nativeAd);
            } else {
                binder.onAdLoaded(nativeAd);
            }
        }

        @Override
        public void onNoAd(String s, NativeAd nativeAd) {
            MyTargetBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            // The SDK's reason string is passed through as the failure reason for analytics.
            binder.onAdRequestFailed(s, nativeAd);
        }

        @Override
        public void onShow(NativeAd nativeAd) {
        }

        @Override
        public void onClick(NativeAd nativeAd) {
            MyTargetBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onAdClicked(nativeAd);
        }

        @Override
        public void onVideoComplete(NativeAd nativeAd) {
        }

        @Override
        public void onVideoPause(NativeAd nativeAd) {

        }

        @Override
        public void onVideoPlay(NativeAd nativeAd) {

        }
    }
}
