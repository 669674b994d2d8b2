package ru.pelraro.ui.fragments.adapter;

/**
 * Told whether a banner's ad has loaded or failed to.
 */
public interface OnAdLoadCompleteListener {

	void onAdLoaded();

	void onAdLoadFailed();
}
