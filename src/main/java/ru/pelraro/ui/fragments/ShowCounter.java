package ru.pelraro.ui.fragments;

import android.content.SharedPreferences;

/**
 * Counts how many times a promo item was shown, in the preferences under its key, and lets it show
 * while the count is under the limit. One counter instance counts at most one show.
 */
public class ShowCounter {

	private final SharedPreferences preferences;
	private final String key;
	private final int limit;
	private boolean showCounted;

	public ShowCounter(SharedPreferences preferences, String key, int limit) {
		this.preferences = preferences;
		this.key = key;
		this.limit = limit;
	}

	public boolean canShow() {
		return preferences.getInt(key, 0) < limit;
	}

	public boolean isShowCounted() {
		return showCounted;
	}

	public void countShow() {
		if (!showCounted) {
			showCounted = true;
			preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
		}
	}

	void reset() {
		preferences.edit().remove(key).apply();
	}
}
