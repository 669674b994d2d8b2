package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Makes what a banner's buttons do in the screen that shows it.
 */
public interface BannerActionsFactory {

	View.OnClickListener createCloseListener(AdvertisingBanner banner);
}
