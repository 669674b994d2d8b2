package ru.pelraro.ui.fragments.adapter.style;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

/**
 * Styles the views of one kind of banner holder (colours, backgrounds, labels) from the banner's
 * provider. The stylists in this package name it bind, DefaultBannerStylist applyStyle; the
 * pipeline calls bind.
 */
public interface BannerStylist<H extends BannersAdapter.BannerHolder> {

	default void bind(H holder) {
		applyStyle(holder);
	}

	default void applyStyle(H holder) {
	}
}
