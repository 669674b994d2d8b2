package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Told by a banner's views what happened to the banner they show. A banner holder reaches its
 * controller through getLifecycleController(). The list adapter and the read-email adapter each
 * act on their own events; an event a controller does not act on is ignored.
 */
public interface BannerLifecycleController {

	/**
	 * The user closed the banner from its own close button; the close is logged and tracked.
	 */
	default void onBannerClosedAndTracked(AdvertisingBanner banner) {
	}

	/**
	 * The banner's content changed.
	 */
	default void onBannerUpdated(AdvertisingBanner banner) {
	}
}
