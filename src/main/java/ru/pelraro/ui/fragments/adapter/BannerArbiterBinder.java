package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Shows a banner through the binder of its current provider, made by that provider type's binder
 * factory. When the provider's ad fails to load, the banner moves on to its next provider and the
 * switch listener is told, so that its owner binds a holder again (the new provider may need
 * another layout). When no provider is left, the load-complete listener hears the failure.
 */
public class BannerArbiterBinder extends AbstractBannerBinder {

	/**
	 * Told that the banner moved on to another provider. The list adapter names it
	 * onAdsProviderSwitched, the read-email adapter onProviderSwitched; the arbiter calls
	 * onProviderSwitched.
	 */
	public interface AdsProviderSwitchListener {

		default void onProviderSwitched(BannerArbiterBinder binder) {
			onAdsProviderSwitched(binder);
		}

		default void onAdsProviderSwitched(BannerArbiterBinder binder) {
		}
	}

	private final WeakReference<Activity> activityRef;
	private AdsProviderSwitchListener providerSwitchListener;
	private OnAdLoadCompleteListener onAdLoadCompleteListener;

	private AbstractBannerBinder currentBinder;
	private boolean bannerLoaded;

	public BannerArbiterBinder(Context context, Activity activity, AdvertisingBanner banner, AdLocation.Type type) {
		super(context, banner, type);
		this.activityRef = new WeakReference<>(activity);
	}

	public void setProviderSwitchListener(AdsProviderSwitchListener providerSwitchListener) {
		this.providerSwitchListener = providerSwitchListener;
	}

	public void setOnAdLoadCompleteListener(OnAdLoadCompleteListener onAdLoadCompleteListener) {
		this.onAdLoadCompleteListener = onAdLoadCompleteListener;
	}

	public AdsProvider getCurrentProvider() {
		return getBanner().getCurrentProvider();
	}

	public BannersAdapter.BannerHolder getBannerHolder() {
		return getHolder();
	}

	/**
	 * True once the current provider's ad has loaded; a provider switch starts over.
	 */
	public boolean isBannerLoaded() {
		return bannerLoaded;
	}

	/**
	 * The binder of the current provider, made on first use; null when the banner has no provider.
	 */
	private AbstractBannerBinder getCurrentBinder() {
		if (currentBinder == null) {
			AdsProvider provider = getCurrentProvider();
			if (provider != null) {
				currentBinder = createBinder(provider);
				currentBinder.setBindingEnabled(isBindingEnabled());
			}
		}
		return currentBinder;
	}

	private AbstractBannerBinder createBinder(AdsProvider provider) {
		if (provider.getBannerType() == AdsProvider.BannerType.PARALLAX) {
			return provider.getType().getBinderFactory().createParallaxBannerBinder(getContext(), getBanner(),
					getLocationType());
		}
		return provider.getType().getBinderFactory().createBannerBinder(getContext(), activityRef.get(), getBanner(),
				getLocationType(), new ProviderLoadListener(provider));
	}

	@Override
	public void bind(BannersAdapter.BannerHolder holder) {
		super.bind(holder);
		AbstractBannerBinder binder = getCurrentBinder();
		if (binder != null) {
			binder.bind(holder);
		}
	}

	@Override
	public void unbind(BannersAdapter.BannerHolder holder) {
		super.unbind(holder);
		if (currentBinder != null) {
			currentBinder.unbind(holder);
		}
	}

	@Override
	public void attach() {
		super.attach();
		AbstractBannerBinder binder = getCurrentBinder();
		if (binder != null) {
			binder.attach();
		}
	}

	@Override
	public void detach() {
		super.detach();
		if (currentBinder != null) {
			currentBinder.detach();
		}
	}

	@Override
	public void dismiss() {
		AbstractBannerBinder binder = getCurrentBinder();
		if (binder != null) {
			binder.dismiss();
		}
	}

	@Override
	public void setBindingEnabled(boolean bindingEnabled) {
		super.setBindingEnabled(bindingEnabled);
		if (currentBinder != null) {
			currentBinder.setBindingEnabled(bindingEnabled);
		}
	}

	@Override
	public boolean isCloseAllowed() {
		AbstractBannerBinder binder = getCurrentBinder();
		return binder != null && binder.isCloseAllowed();
	}

	@Override
	public boolean hasAd() {
		return currentBinder != null && currentBinder.hasAd();
	}

	@Override
	protected String getDebugInfo() {
		return currentBinder != null ? currentBinder.getDebugInfo() : describeState();
	}

	@Override
	protected String describeState() {
		return "BannerArbiterBinder{provider=" + getCurrentProvider() + ", loaded=" + bannerLoaded + '}';
	}

	private void onProviderLoaded(AdsProvider provider) {
		if (provider != getCurrentProvider()) {
			return;
		}
		bannerLoaded = true;
		if (onAdLoadCompleteListener != null) {
			onAdLoadCompleteListener.onAdLoaded();
		}
	}

	/**
	 * Releases the failed provider's binder and moves the banner to its next provider. The holder
	 * is let go too: the switch listener binds one again for the new provider.
	 */
	private void onProviderFailed(AdsProvider provider) {
		if (provider != getCurrentProvider()) {
			return;
		}
		if (getBanner().moveToNext()) {
			releaseCurrentBinder();
			bannerLoaded = false;
			if (providerSwitchListener != null) {
				providerSwitchListener.onProviderSwitched(this);
			}
		} else if (onAdLoadCompleteListener != null) {
			onAdLoadCompleteListener.onAdLoadFailed();
		}
	}

	private void releaseCurrentBinder() {
		BannersAdapter.BannerHolder holder = getHolder();
		if (currentBinder != null) {
			currentBinder.detach();
			if (holder != null) {
				currentBinder.unbind(holder);
			}
			currentBinder = null;
		}
		if (holder != null) {
			super.unbind(holder);
		}
	}

	/**
	 * Hears one provider's binder; reports from a provider the banner has already left are dropped.
	 */
	private class ProviderLoadListener implements OnAdLoadCompleteListener {

		private final AdsProvider provider;

		ProviderLoadListener(AdsProvider provider) {
			this.provider = provider;
		}

		@Override
		public void onAdLoaded() {
			onProviderLoaded(provider);
		}

		@Override
		public void onAdLoadFailed() {
			onProviderFailed(provider);
		}
	}
}
