/*
 * Loads a Google native ad for one banner slot and binds it into a static banner holder. bindView
 * either binds an ad that has already loaded, starts a request, or only marks the state as
 * loading. A request builds an AdLoader for the provider's placement, and the loaded ad arrives
 * through a callback. That callback wraps the ad in a decorator, registers stylists and content
 * providers for each holder type, and signals readiness. A load failure sets a flag that makes
 * shouldRequestAd false, commits the banner and location through the data manager, and reports to
 * analytics. Both listeners hold the binder weakly and drop callbacks once it is gone.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.Correlator;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.logic.content.AdParamsKeysResolver;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.google.GoogleAdDecorator;
import ru.pelraro.ui.fragments.adapter.google.UnifiedNativeDecorator;
import ru.pelraro.ui.fragments.adapter.style.AvatarBannerStylist;
import ru.pelraro.ui.fragments.adapter.style.BannerWithAdLabelStylist;
import ru.pelraro.ui.fragments.adapter.style.BannerWithPaddingStylist;
import ru.pelraro.ui.fragments.adapter.style.DefaultBannerStylist;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Binds a list item to Google banner view.
 */
@LogConfig(logLevel = Level.D, logTag = "GoogleBannerBinder")
public class GoogleBannerBinder extends ExternalProviderStaticBannerBinder<BannersAdapter.StaticBannerHolder> {

    private final static Log LOG = Log.getLog(GoogleBannerBinder.class);

    /**
     * Created once for each binder and reused for every request, holding the binder only weakly.
     */
    private final OnCommandCompleteListener commandListener = new OnCommandCompleteListener(this);

    /**
     * Also shared across requests: configure overwrites its position and count before each load,
     * and its adFailed flag persists between loads.
     */
    private final AdInternalListener adListener = new AdInternalListener(this);

    private final AdParamsKeysResolver paramsKeysResolver;

    /**
     * Null until an ad loads; hasDecorator reads it to choose between binding and requesting.
     */
    private GoogleAdDecorator adDecorator;

    protected GoogleBannerBinder(Context context, AdvertisingBanner banner,
                                 AdLocation.Type locationType, OnAdLoadCompleteListener adLoadListener) {
        super(context, banner, locationType, adLoadListener);
        paramsKeysResolver = new AdParamsKeysResolver(context);
    }

    /**
     * Falls back to the same built-in placement id when there is no provider or its id is null or
     * empty.
     */
    public static String getPlacementId(AdsProvider provider) {
        if (provider == null) return "/6499/example/native";
        String placementId = provider.getPlacementId();
        return TextUtils.isEmpty(placementId) ? "/6499/example/native" : placementId;
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Progress shows first; bindLoadedHolder hides it again only when the banner is not
        // hidden.
        getHolder().showProgress();
        // Three cases: an ad is already loaded; a request is allowed and the banner is visible; or
        // neither, which only sets the state to loading and sends no request.
        if (hasDecorator()) {
            bindLoadedHolder();
        } else if (shouldRequestAd() && !isBannerHidden()) {
            startLoading();
        } else {
            setState("loading");
        }
    }

    private void bindLoadedHolder() {
        if (getHolder() == null) {
            return;
        }
        // A hidden banner keeps its holder reset and showing progress even though an ad has
        // loaded.
        if (isBannerHidden()) {
            resetHolder(getHolder());
            attachView(getHolder().itemRoot, getHolder());
            getHolder().showProgress();
        } else {
            getHolder().hideProgress();
            prepareBannerView();
            getHolder().baseView.setOnClickListener(null);
            adDecorator.showBannerView(getHolder());
            // Both views follow isBannerEnabled, so a disabled banner is still displayed but its
            // views do not take clicks.
            getHolder().trackingView.setEnabled(isBannerEnabled());
            getHolder().baseView.setEnabled(isBannerEnabled());
            bindDecoratorToHolder();
        }
    }

    @Override
    protected void unbind() {
        resetHolder(getHolder());
        super.unbind();
    }

    @Override
    protected void performRequest() {
        // Passes an empty parameter map; requestAd adds the resolver keys and the defaults.
        requestAd(Collections.<String, List<String>>emptyMap());
    }

    private void requestAd(Map<String, List<String>> map) {
        // Video starts muted. Image assets come back as URLs without the SDK downloading them, and
        // GoogleBigBannerContentProvider loads them itself by URI.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setVideoOptions(videoOptions)
                .build();
        LOG.d("loadAdInternal");
        // The ad listener is reconfigured here with the current position and count, which its
        // analytics calls report later.
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getPlacementId(getProvider()))
                .forUnifiedNativeAd(commandListener)
                .withNativeAdOptions(adOptions)
                .withAdListener(createAdListener(getAdPosition(), getAdCount()));
        final Correlator correlator = CorrelatorProvider.correlatorFor(getProvider());
        if (correlator != null) {
            builder.withCorrelator(correlator);
            LOG.d("Correlator on ad view is " + correlator.toString());
        }
        final PublisherAdRequest adRequest = AdRequestFactory.create()
                .withParams(map)
                .withKeys(paramsKeysResolver.getKeys())
                .addDefaults()
                .build();
        // Loading is asynchronous; results arrive through commandListener and adListener.
        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequest);
        // The request is counted in analytics right after loadAd, before any result arrives.
        MailAppDependencies.analytics(getContext()).adGooRequest(getAdPosition(), getAdCount());
    }

    @Override
    protected boolean hasDecorator() {
        return adDecorator != null;
    }

    /**
     * False once an ad has loaded or after a failure; a later successful load clears the failure
     * flag.
     */
    protected boolean shouldRequestAd() {
        return !hasDecorator() && !adListener.adFailed;
    }

    private AdListener createAdListener(int position, int count) {
        return adListener.configure(position, count);
    }

    /**
     * Needs adDecorator to be set; within this class it is called only from bindLoadedHolder,
     * which runs once hasDecorator is true.
     */
    protected void bindDecoratorToHolder() {
        final BannersAdapter.StaticBannerHolder holder = getHolder();
        View view = adDecorator.getContainer(holder);
        attachView(view, holder);

        logAdDetails(adDecorator);
        applyMargins(holder);
    }

    /**
     * Registers one stylist for each holder type and reads the icon URI from the current
     * decorator, so it must run after adDecorator is assigned.
     */
    private void configureStylists() {
        final String adAvatarUri = adDecorator.getIconUri() != null
                ? adDecorator.getIconUri().toString() : null;
        // A hidden banner's ad label is INVISIBLE, so it keeps its space in the layout.
        final int adLabelVisibility = isBannerHidden() ? View.INVISIBLE : View.VISIBLE;
        getStylists().register(BannersAdapter.StaticBannerHolder.class, DefaultBannerStylist.create(getBanner(), getContext())
                .withItemBackground(getItemBackground())
                .withButtonBackground(getButtonBackground())
                .withGoogleLabelVisibility(adLabelVisibility))
                .register(BannersAdapter.BannerWithAdLabel.class, BannerWithAdLabelStylist.create(getBanner(), getContext())
                        .setVisibility(View.GONE))
                .register(BannersAdapter.AvatarHolder.class, AvatarBannerStylist.create(getBanner())
                        .setImageUrl(adAvatarUri))
                .register(BannersAdapter.BigBannerHolder.class, BannerWithPaddingStylist
                        .create(getBanner(), getContext()));
    }

    /**
     * Also built from the current decorator, so it must follow the assignment in onNativeAdLoaded.
     * The big banner provider additionally receives the avatar downloader for the banner's current
     * provider type.
     */
    private void configureContentProviders() {
        getContentProviders().register(BannersAdapter.StaticBannerHolder.class, GoogleBannerContentProvider.create(adDecorator))
                .register(BannersAdapter.AvatarHolder.class, new GoogleAvatarBannerContentProvider())
                .register(BannersAdapter.GoogleBigBannerHolder.class, GoogleBigBannerContentProvider
                        .create(adDecorator).withAvatarDownloader(getBanner()));
    }

    private void logAdDetails(GoogleAdDecorator adDecorator) {
        LOG.d("Subject : " + adDecorator.getHeadline());
        LOG.d("Snippet : " + adDecorator.getBody());
        if (adDecorator.getImages() != null) {
            LOG.d("images url : " + Arrays.toString(adDecorator.getImages().toArray()));
        }
        if (adDecorator.getIconUri() != null) {
            LOG.d("icon url : " + adDecorator.getIconUri());
        }
        // The debug data records the provider name, the summary of assets present and the
        // placement id.
        setDebugData(getHolder(), "Google", buildAssetsSummary(), getPlacementId(getProvider()));
    }

    @Override
    protected String getDebugInfo() {
        return "placementId: " + getPlacementId(getProvider()) + "\n" + adDecorator.getDebugSummary();
    }

    /**
     * Joins the asset labels collected by addAsset into one comma-separated string.
     */
    private String buildAssetsSummary() {
        List<String> assets = new ArrayList<>();
        addAsset(assets, adDecorator.getHeadline(), "title");
        addAsset(assets, adDecorator.getBody(), "snippet");
        addAsset(assets, adDecorator.getCallToAction(), "btnTitle");
        addAsset(assets, adDecorator.getIconUri(), "icon");
        return TextUtils.join(",", assets);
    }

    protected static int getTopMarginDeltaPx(Context context) {
        final Resources res = context.getResources();
        return res.getDimensionPixelSize(R.dimen.google_banner_margin_top_delta);
    }

    protected static int getBottomMarginDeltaPx(Context context) {
        final Resources res = context.getResources();
        return res.getDimensionPixelSize(R.dimen.google_banner_margin_bottom_delta);
    }

    private int getTopMarginOffset() {
        return hasDecorator() ? getTopMarginDeltaPx(getContext()) : 0;
    }

    private int getBottomMarginOffset() {
        return hasDecorator() ? getBottomMarginDeltaPx(getContext()) : 0;
    }

    private <T extends BannersAdapter.StaticBannerHolder> void applyMargins(T holder) {
        // GOOGLE_BIG banners keep their layout margins and line count untouched.
        if (getBanner().getCurrentProvider().getType() != AdsProvider.Type.GOOGLE_BIG) {
            // Example: delta 3px with a holder multiplier of 2 gives the subject a 6px top margin.
            // With no decorator the offsets are 0.
            int tm = getTopMarginOffset() * holder.getMarginFactor();
            int bm = getBottomMarginOffset() * holder.getMarginFactor();
            View t = holder.subjectView;
            // A view whose layout params are not margin params gets a MarginLayoutParams copy, so
            // the margin can be set either way.
            ViewGroup.MarginLayoutParams tLp = t.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) t.getLayoutParams() : new ViewGroup.MarginLayoutParams(t.getLayoutParams());
            tLp.topMargin = tm;
            t.setLayoutParams(tLp);
            TextView s = holder.snippetView;
            ViewGroup.MarginLayoutParams sLp = s.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) s.getLayoutParams() : new ViewGroup.MarginLayoutParams(s.getLayoutParams());
            sLp.bottomMargin = bm;
            s.setLayoutParams(sLp);
            // The snippet's line count also comes from the holder, so each holder type decides how
            // many lines show.
            s.setLines(holder.getSnippetLinesCount());
        }
    }

    /**
     * Called when the SDK delivers the ad. The decorator is assigned before the stylists and
     * content providers are built because both read it, and onAdReady comes last.
     */
    public void onNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        LOG.d("onUnifiedNativeAdLoaded");
        adDecorator = new UnifiedNativeDecorator(unifiedNativeAd);
        configureStylists();
        configureContentProviders();
        onAdReady();
    }

    private void notifyAdOpened() {
        // Opening an ad is reported as a click on the current holder.
        getHolder().reportClick();
    }

    private DataManager getDataManager() {
        return CommonDataManager.from(getContext());
    }

    @Override
    void onShown() {
        // Reloads only when no ad has loaded and the previous load did not fail.
        if (shouldRequestAd() && !hasDecorator()) {
            reloadAd();
        }
    }

    /**
     * Forwards the loaded ad to the binder while the binder is still reachable; the weak reference
     * keeps a pending request from holding the binder.
     */
    private static final class OnCommandCompleteListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        private final WeakReference<GoogleBannerBinder> binderRef;

        private OnCommandCompleteListener(GoogleBannerBinder binder) {
            this.binderRef = new WeakReference<>(binder);
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            binder.onNativeAdLoaded(unifiedNativeAd);
        }
    }

    /**
     * Keeps the slot's position and count for analytics and remembers whether the last load
     * failed.
     */
    private static class AdInternalListener extends AdListener {
        private final WeakReference<GoogleBannerBinder> binderRef;
        private int position;
        private int count;
        /**
         * Read by shouldRequestAd through the outer class; it stays true from a failure until the
         * next successful load.
         */
        private boolean adFailed;

        private AdInternalListener(GoogleBannerBinder binder) {
            binderRef = new WeakReference<>(binder);
        }

        public AdInternalListener configure(int position, int count) {
            this.position = position;
            this.count = count;
            return this;
        }

        public int getPosition() {
            return position;
        }

        public int getCount() {
            return count;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adFailed = false;
            MailAppDependencies.analytics(getContext()).adGooReceiveOk(getPosition(), getCount());
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            LOG.d("onAdFailedToLoad errorCode = " + errorCode);
            adFailed = true;
            // When the binder is still reachable, its location type and banner content id are
            // committed through the data manager's ads editor. The state then returns to loading,
            // and the error code goes to analytics with the slot's position and count.
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) {
                return;
            }
            final DataManager dm = binder.getDataManager();
            dm.adsEditor().setLocation(binder.getLocationType())
                    .setBannerId(binder.getBanner().getBannersContent().getId())
                    .commit();
            binder.setState("loading");
            MailAppDependencies.analytics(getContext()).adGooReceiveError(errorCode, getPosition(), getCount());
        }

        @Override
        public void onAdOpened() {
            GoogleBannerBinder binder = binderRef.get();
            if (binder == null) return;
            binder.notifyAdOpened();
        }

        /**
         * Returns null once the binder has been collected.
         */
        Context getContext() {
            GoogleBannerBinder binder = binderRef.get();
            return binder == null ? null : binder.getContext();
        }
    }

}
