package ru.pelraro.ui.fragments.settings;

/**
 * The account settings that open on the web; each key names the setting in settings analytics.
 */
public enum AccountSettingsPreference {
	RECOVERY("recovery"),
	GARAGE("garage"),
	OAUTH("oauth");

	private final String preferenceKey;

	AccountSettingsPreference(String preferenceKey) {
		this.preferenceKey = preferenceKey;
	}

	public String getPreferenceKey() {
		return preferenceKey;
	}
}
