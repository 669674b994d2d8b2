/*
 * Keeps the app's distributor name, preferring a value held in memory and falling back to the
 * default shared preferences. fetchSystemDistributor asks CommonDataManager for system properties.
 * The listener built by GetSystemPropCallback then passes the loaded value to setDistributor,
 * which stores it both in memory and in preferences.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import javax.annotation.Nullable;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.analytics.Distributors;

public class DistributorStore {
	private final SharedPreferences preferences;
	private final Context context;

	@Nullable
	private String distributor;

	public DistributorStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	public void fetchSystemDistributor() {
		CommonDataManager.from(context)
				.getSystemProperties(new GetSystemPropCallback(this));
	}

	public String getDistributor() {
		// An empty or null in-memory value falls back to the stored preference, and that in turn
		// falls back to the literal default when nothing was saved.
		return TextUtils.isEmpty(distributor) ? readStoredDistributor(preferences) : distributor;
	}

	private static String readStoredDistributor(SharedPreferences preferences) {
		return preferences.getString("first_app_distributor", "google");
	}

	/**
	 * Ignores any instance's in-memory field and maps the stored name through
	 * Distributors.Distributor.fromName.
	 */
	public static Distributors.Distributor getStoredDistributor(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return Distributors.Distributor.fromName(readStoredDistributor(preferences));
	}

	public void setDistributor(String distributor) {
		if (distributor == null) {
			throw new IllegalArgumentException("distributor is null");
		}
		this.distributor = distributor;
		// apply updates the preferences in memory at once and writes them to disk in the
		// background, so the value also survives a restart.
		preferences.edit()
				.putString("first_app_distributor", this.distributor)
				.apply();
	}

	private static class GetSystemPropCallback extends SimpleCallback {
		private final DistributorStore store;

		public GetSystemPropCallback(DistributorStore store) {
			this.store = store;
		}

		@Override
		protected Object provideValue() {
			return createListener();
		}

		protected DataManager.GetSystemPropertiesListener createListener() {
			return new DataManager.GetSystemPropertiesListener() {
				@Override
				public void onPropertiesLoaded(String value) {
					store.setDistributor(value);
				}
			};
		}
	}
}
