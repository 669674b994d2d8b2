/*
 * Stores the unread count in the default shared preferences, then sends an explicit widget-update
 * broadcast to each of this app's providers that has widgets placed. updateCounters writes the
 * count before it asks for the redraw, and clearCounters does the same with zero.
 */
package ru.pelraro.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Keeps the unread count that the app's home screen widgets show and asks each of the app's
 * widget providers to redraw its widgets.
 */
public class AppWidgetHelper {

	private static final String KEY_UNREAD_COUNT = "app_widget_unread_count";

	private AppWidgetHelper() {
	}

	public static void updateCounters(Context context, int unreadCount) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_UNREAD_COUNT, unreadCount).apply();
		updateAllWidgets(context);
	}

	public static void clearCounters(Context context) {
		updateCounters(context, 0);
	}

	public static void updateAllWidgets(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Returns without broadcasting when no widget manager is available.
		if (manager == null) {
			return;
		}
		for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
			if (!context.getPackageName().equals(info.provider.getPackageName())) {
				continue;
			}
			int[] ids = manager.getAppWidgetIds(info.provider);
			// Providers with no placed widgets get no broadcast.
			if (ids.length > 0) {
				Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				// The explicit component sends the update only to this provider, with all of its
				// widget ids.
				intent.setComponent(info.provider);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				context.sendBroadcast(intent);
			}
		}
	}
}
