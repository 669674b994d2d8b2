package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.style.BannerStylistPipeline;

/**
 * Shows one banner in the holder that the list (or the read-email screen) gives it. The binder
 * keeps the banner, the holder bound to it and the stylists and content providers of each holder
 * class. bind takes
 * a holder, attach and detach follow the holder's view on and off the window, and the content is
 * filled into the holder while its view is attached and binding is enabled. dismiss prepares the
 * banner ahead of time for a position the list is about to show.
 */
public abstract class AbstractBannerBinder {

	private final Context context;
	private final AdvertisingBanner banner;
	private final AdLocation.Type locationType;
	private final BannerContentProviderPipeline contentProviders = new BannerContentProviderPipeline();
	private final BannerStylistPipeline stylists = new BannerStylistPipeline();

	private BannersAdapter.BannerHolder holder;
	private boolean bindingEnabled = true;
	private boolean attached;

	protected AbstractBannerBinder(Context context, AdvertisingBanner banner, AdLocation.Type locationType) {
		this.context = context;
		this.banner = banner;
		this.locationType = locationType;
	}

	public Context getContext() {
		return context;
	}

	public AdvertisingBanner getBanner() {
		return banner;
	}

	public AdLocation.Type getLocationType() {
		return locationType;
	}

	/**
	 * Keyed by holder class; a holder is filled by the providers of its class and its superclasses.
	 */
	protected BannerContentProviderPipeline getContentProviders() {
		return contentProviders;
	}

	/**
	 * Keyed by holder class like the content providers; applied before them.
	 */
	protected BannerStylistPipeline getStylists() {
		return stylists;
	}

	public BannersAdapter.BannerHolder getHolder() {
		return holder;
	}

	/**
	 * The holder shows this binder's banner from now on. Its content is filled now when its view
	 * is already attached, otherwise on attach.
	 */
	public void bind(BannersAdapter.BannerHolder holder) {
		this.holder = holder;
		holder.banner = banner;
		initPipelines();
		if (attached) {
			bindContent(holder);
		}
	}

	/**
	 * Forgets the holder if it is the one bound here; another holder is left alone.
	 */
	public void unbind(BannersAdapter.BannerHolder holder) {
		if (this.holder == holder) {
			this.holder = null;
		}
	}

	public void attach() {
		attached = true;
		if (holder != null) {
			bindContent(holder);
		}
	}

	public void detach() {
		attached = false;
	}

	protected boolean isAttached() {
		return attached;
	}

	/**
	 * Prepares the banner before its position comes into view.
	 */
	public void dismiss() {
		preloadImages();
	}

	protected void bindContent(BannersAdapter.BannerHolder holder) {
		if (!bindingEnabled) {
			return;
		}
		stylists.apply(holder);
		contentProviders.bind(holder);
	}

	/**
	 * Sets up what the binder needs once it has a holder; called on every bind.
	 */
	protected void initPipelines() {
	}

	/**
	 * Loads the banner's images into the cache ahead of showing them.
	 */
	void preloadImages() {
	}

	public boolean isBindingEnabled() {
		return bindingEnabled;
	}

	public void setBindingEnabled(boolean bindingEnabled) {
		this.bindingEnabled = bindingEnabled;
	}

	/**
	 * The binder itself does not forbid closing; the banner's own canBeClosed still applies.
	 */
	public boolean isCloseAllowed() {
		return true;
	}

	/**
	 * Whether there is an ad to show: here, whether the banner has a provider.
	 */
	public boolean hasAd() {
		return banner.getCurrentProvider() != null;
	}

	/**
	 * The text that the banner debug screen shows.
	 */
	protected String getDebugInfo() {
		return describeState();
	}

	protected String describeState() {
		return getClass().getSimpleName() + "{banner=" + banner.getId() + ", attached=" + attached + '}';
	}
}
