package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Shows the native ad of an outside provider (Google, Facebook, Flurry, myTarget) in a static
 * banner holder. The subclass loads the ad and registers the stylists and content providers for
 * it; this class runs the common part: the holder's state while the ad loads, the load requests,
 * reporting to the load-complete listener and letting the ad's views go when the holder goes.
 * <p>
 * The subclasses name the same steps differently, so each step has all of their names: the holder
 * is brought up to date through refresh, bindView and updateState; a load is requested through
 * requestAd, performRequest and loadNativeAd; an ad is ready when isAdReady, hasDecorator or
 * isAdLoaded says so; the ad's views are let go through release, releaseNativeAd and unbind; and
 * a banner about to come into view is prepared through refreshIfNeeded, ensureLoaded and onShown.
 * A subclass overrides the names it uses; the others answer nothing.
 */
public abstract class ExternalProviderStaticBannerBinder<T extends BannersAdapter.StaticBannerHolder>
		extends AbstractBannerBinder {

	private final OnAdLoadCompleteListener loadCompleteListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			startLoading();
		}
	};

	private boolean released;
	private boolean contentBound;
	private boolean loadReported;
	private String status;
	private int lastPosition = -1;

	protected ExternalProviderStaticBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type locationType,
			OnAdLoadCompleteListener loadCompleteListener) {
		super(context, banner, locationType);
		this.loadCompleteListener = loadCompleteListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getHolder() {
		return (T) super.getHolder();
	}

	protected OnAdLoadCompleteListener getLoadCompleteListener() {
		return loadCompleteListener;
	}

	/**
	 * The banner's current provider: the one this binder was made for.
	 */
	protected AdsProvider getProvider() {
		return getBanner().getCurrentProvider();
	}

	protected AdsProvider getAdvertisingBanner() {
		return getProvider();
	}

	protected AdvertisingBanner getStyleParams() {
		return getBanner();
	}

	@Override
	public void bind(BannersAdapter.BannerHolder holder) {
		released = false;
		contentBound = false;
		lastPosition = holder.getBannerPosition();
		super.bind(holder);
	}

	/**
	 * When the bound holder goes, the ad's views are let go from it.
	 */
	@Override
	public void unbind(BannersAdapter.BannerHolder holder) {
		if (holder != null && holder == super.getHolder()) {
			unbind();
			release();
		}
		super.unbind(holder);
	}

	protected void unbind() {
		contentBound = false;
	}

	protected void release() {
		released = true;
		handler.removeCallbacks(loadRunnable);
		releaseNativeAd();
	}

	protected void releaseNativeAd() {
	}

	public boolean isReleased() {
		return released;
	}

	/**
	 * The holder is brought up to date whenever it is bound while attached or gets attached.
	 */
	@Override
	protected void bindContent(BannersAdapter.BannerHolder holder) {
		updateHolder();
	}

	private void updateHolder() {
		if (getHolder() == null) {
			return;
		}
		refresh();
		bindView();
		updateState();
	}

	protected void refresh() {
	}

	protected void bindView() {
	}

	protected void updateState() {
	}

	/**
	 * Fills the holder from the stylists and content providers that the subclass registered, then
	 * registers the holder's views with the ad.
	 */
	protected void bindContent() {
		T holder = getHolder();
		if (holder == null) {
			return;
		}
		super.bindContent(holder);
		contentBound = true;
		registerAdView();
	}

	protected void bindCommonViews() {
		bindContent();
	}

	protected void prepareBannerView() {
		bindContent();
	}

	protected boolean isContentBound() {
		return contentBound;
	}

	/**
	 * Registers the holder's views with the loaded ad (clicks and impressions).
	 */
	public void registerAdView() {
	}

	/**
	 * Shows the content view of the holder and titles its ad choices.
	 */
	protected void prepareContentView(View contentView, BannersAdapter.StaticBannerHolder holder) {
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
		if (holder.adChoicesContainer != null) {
			holder.adChoicesContainer.setContentDescription(getContext().getString(getChoiceTitleRes()));
		}
	}

	protected void setupContentView(View contentView, BannersAdapter.StaticBannerHolder holder) {
		prepareContentView(contentView, holder);
	}

	protected void attachView(View contentView, BannersAdapter.StaticBannerHolder holder) {
		prepareContentView(contentView, holder);
	}

	protected int getChoiceTitleRes() {
		return R.string.ad_choice;
	}

	/**
	 * Clears what the holder showed of an earlier ad.
	 */
	protected void resetHolder(BannersAdapter.StaticBannerHolder holder) {
		if (holder == null) {
			return;
		}
		contentBound = false;
		holder.clearExtras();
	}

	/**
	 * Requests the ad. Nothing is requested once the holder is let go or while the subclass skips
	 * loading; a skipped load counts as a failure, so that the banner moves on to its next
	 * provider.
	 */
	protected void startLoading() {
		handler.removeCallbacks(loadRunnable);
		if (released) {
			return;
		}
		if (shouldSkipLoad()) {
			reportFailure("skipped");
			return;
		}
		T holder = getHolder();
		if (holder != null) {
			holder.showProgress();
		}
		requestAd();
		performRequest();
		loadNativeAd();
	}

	protected void reloadAd() {
		startLoading();
	}

	/**
	 * Requests the ad on the main thread after what runs now; an earlier scheduled request is
	 * replaced.
	 */
	protected void scheduleLoad() {
		handler.removeCallbacks(loadRunnable);
		handler.post(loadRunnable);
	}

	protected void requestAd() {
	}

	protected void performRequest() {
	}

	protected void loadNativeAd() {
	}

	protected boolean shouldSkipLoad() {
		return false;
	}

	protected boolean isAdReady() {
		return hasDecorator() || isAdLoaded();
	}

	protected boolean hasDecorator() {
		return false;
	}

	boolean isAdLoaded() {
		return false;
	}

	@Override
	public boolean hasAd() {
		return isAdReady();
	}

	/**
	 * The list is about to show the banner.
	 */
	@Override
	void preloadImages() {
		refreshIfNeeded();
		ensureLoaded();
		onShown();
	}

	void refreshIfNeeded() {
	}

	void ensureLoaded() {
	}

	void onShown() {
	}

	/**
	 * The ad has loaded: the listener hears it and a holder on screen is brought up to date.
	 */
	protected void onAdReady() {
		loadReported = true;
		if (loadCompleteListener != null) {
			loadCompleteListener.onAdLoaded();
		}
		if (isAttached()) {
			updateHolder();
		}
	}

	protected void notifyAdLoaded() {
		onAdReady();
	}

	protected void notifyLoadComplete() {
		onAdReady();
	}

	/**
	 * The holder shows the loading state; the status is kept for the debug info.
	 */
	protected void onStatusChanged(String status) {
		this.status = status;
		T holder = getHolder();
		if (holder != null) {
			holder.showProgress();
		}
	}

	protected void setState(String status) {
		onStatusChanged(status);
	}

	protected void showPlaceholder() {
		onStatusChanged("loading");
	}

	/**
	 * The ad failed: the holder shows the state and the listener hears the failure once, unless a
	 * load was reported before.
	 */
	protected void reportFailure(String status) {
		onStatusChanged(status);
		if (!loadReported && loadCompleteListener != null) {
			loadReported = true;
			loadCompleteListener.onAdLoadFailed();
		}
	}

	/**
	 * Not hidden and clickable while the list is not in edit mode (binding enabled).
	 */
	protected boolean isBannerHidden() {
		return !isBindingEnabled();
	}

	protected boolean isBannerEnabled() {
		return isBindingEnabled();
	}

	protected boolean isBannerClickable() {
		return isBindingEnabled();
	}

	protected boolean isClickable() {
		return isBannerClickable();
	}

	protected int getItemBackground() {
		return R.drawable.selectable_item_bg_border;
	}

	protected int getButtonBackground() {
		return R.drawable.banner_button_bg;
	}

	protected int getPrimaryStyle() {
		return getItemBackground();
	}

	protected int getSecondaryStyle() {
		return getButtonBackground();
	}

	protected String getAdLabelText() {
		AdsProvider provider = getProvider();
		return provider == null ? null : provider.getAdvertisingLabel();
	}

	/**
	 * The banner's position in the list, as last bound (-1 before any holder).
	 */
	protected int getAdPosition() {
		BannersAdapter.StaticBannerHolder holder = getHolder();
		return holder != null ? holder.getBannerPosition() : lastPosition;
	}

	/**
	 * The mediation step: the index of the banner's current provider among its providers.
	 */
	protected int getAdCount() {
		return getBanner().getCurrentProviderIndex();
	}

	protected int getAnalyticsLocation() {
		return getAdPosition();
	}

	protected int getAnalyticsPosition() {
		return getAdCount();
	}

	protected int getAnalyticsSource() {
		return getAdPosition();
	}

	/**
	 * Keeps in the holder's extras which provider filled it, the ad's assets (present or missing,
	 * as the caller lists them) and the placement, for the banner debug screen.
	 */
	protected void setDebugData(BannersAdapter.StaticBannerHolder holder, String providerName, String assets,
			String placementId) {
		if (holder == null) {
			return;
		}
		Bundle extras = holder.getExtras();
		extras.putString("debug_provider", providerName);
		extras.putString("debug_assets", assets);
		extras.putString("debug_placement_id", placementId);
	}

	protected void onBannerBound(BannersAdapter.StaticBannerHolder holder, String providerName, String assets,
			String placementId) {
		setDebugData(holder, providerName, assets, placementId);
	}

	protected void checkBannerContent(BannersAdapter.StaticBannerHolder holder, String providerName, String assets,
			String placementId) {
		setDebugData(holder, providerName, assets, placementId);
	}

	/**
	 * Adds the name when the value is missing (null or empty).
	 */
	protected static void addMissingField(List<String> fields, String value, String name) {
		if (TextUtils.isEmpty(value)) {
			fields.add(name);
		}
	}

	/**
	 * Adds the name when the value is present.
	 */
	protected static void addAsset(List<String> assets, Object value, String name) {
		if (value != null && !TextUtils.isEmpty(value.toString())) {
			assets.add(name);
		}
	}

	protected static void addIfPresent(List<String> assets, Object value, String name) {
		addAsset(assets, value, name);
	}

	@Override
	protected String describeState() {
		return getClass().getSimpleName() + "{banner=" + getBanner().getId() + ", status=" + status + ", released="
				+ released + '}';
	}
}
