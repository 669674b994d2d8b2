package ru.pelraro.ui.fragments.mailbox;

/**
 * Told how the loading of a full-screen ad by one provider ends, and when the shown ad is closed.
 */
public interface OnInterstitialLoadListener {

	void onInterstitialLoaded();

	void onInterstitialFailed();

	void onInterstitialClosed();
}
