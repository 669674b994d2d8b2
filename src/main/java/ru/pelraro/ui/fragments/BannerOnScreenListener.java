package ru.pelraro.ui.fragments;

/**
 * Told when a banner of the list is hidden.
 */
public interface BannerOnScreenListener {

	void onBannerHidden(long bannerId);
}
