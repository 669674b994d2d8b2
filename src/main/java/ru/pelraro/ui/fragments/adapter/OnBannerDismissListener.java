package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Told that the user closed a banner.
 */
public interface OnBannerDismissListener {

	void onBannerDismissed(AdvertisingBanner banner);
}
