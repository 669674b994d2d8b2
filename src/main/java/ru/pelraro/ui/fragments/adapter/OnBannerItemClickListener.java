package ru.pelraro.ui.fragments.adapter;

/**
 * Told that a banner was tapped, with the action to track for it.
 */
public interface OnBannerItemClickListener<H, A> {

	void onBannerClick(H holder, A action);
}
