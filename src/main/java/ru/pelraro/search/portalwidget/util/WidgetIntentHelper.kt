/*
 * Builds the broadcast PendingIntents fired by the widget's weather, currency and search views,
 * and handles them when they arrive. Each intent targets PortalWidgetActionsReceiver with one
 * shared action, a URL extra and its request code. The receiver passes actions it does not handle
 * itself to handleWidgetIntent. That method schedules a one-time update, reports the tap to
 * analytics by request code and opens the URL in a viewer. requestWidgetPin is separate: it asks
 * the launcher to place the widget when no instance exists.
 */
package ru.pelraro.search.portalwidget.util

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider

internal object WidgetIntentHelper {
    private const val EXTRA_REQUEST_CODE = "ru.pelraro.portal.extra_request_code"
    private const val EXTRA_URL_FROM_WIDGET = "ru.pelraro.portal.extra_url_from_widget"

    /**
     * These request codes serve both as PendingIntent identities and as the analytics key. All
     * open-URL intents share one action and component, so distinct codes keep one tap's URL from
     * being overwritten by another's under FLAG_UPDATE_CURRENT.
     */
    private const val REQUEST_CODE_OPEN_WEATHER_ACTIVITY = 182
    private const val REQUEST_CODE_OPEN_CURRENCIES_ACTIVITY = 183
    private const val REQUEST_CODE_SET_CURRENCY = 184
    private const val REQUEST_CODE_OPEN_SEARCH_ACTIVITY = 185
    private const val REQUEST_CODE_PIN_WIDGET = 189

    private const val ACTION_OPEN_URL_FROM_WIDGET = "ru.pelraro.portal.ACTION_OPEN_URL_FROM_WIDGET"

    private const val SEARCH_URL = "https://redirect.example/n323403439"

    fun createWeatherIntent(context: Context, url: String) = createActionIntent(context, url, REQUEST_CODE_OPEN_WEATHER_ACTIVITY)

    /**
     * open picks the request code: true gives 183 and false gives 184. trackOpenAction reports
     * both as opening currencies.
     */
    fun createCurrencyIntent(context: Context, url: String, open: Boolean) = createActionIntent(context, url, if (open) {
        REQUEST_CODE_OPEN_CURRENCIES_ACTIVITY
    } else {
        REQUEST_CODE_SET_CURRENCY
    })

    fun createSearchIntent(context: Context) = createActionIntent(context, SEARCH_URL, REQUEST_CODE_OPEN_SEARCH_ACTIVITY)

    fun handleWidgetIntent(context: Context, intent: Intent): Boolean {
        if (intent.action == ACTION_OPEN_URL_FROM_WIDGET) {
            // Every recognised tap refreshes widget data, even when the URL extra is missing.
            scheduler.scheduleOneTimeWork(context)
            if (intent.hasExtra(EXTRA_REQUEST_CODE)) {
                // The default 0 matches no request code, so nothing would be tracked.
                trackOpenAction(requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0))
            }
            intent.getStringExtra(EXTRA_URL_FROM_WIDGET)?.let { url ->
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    // The flag is needed because the context comes from a broadcast receiver, not
                    // an activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.parse(url)
                })
            }
            // true means the action was consumed, whether or not a URL was opened; false leaves
            // the intent unhandled.
            return true
        }
        return false
    }

    private fun trackOpenAction(requestCode: Int) {
        when (requestCode) {
            REQUEST_CODE_OPEN_WEATHER_ACTIVITY -> {
                PortalWidget.analytics?.onOpenWeather()
            }
            REQUEST_CODE_OPEN_CURRENCIES_ACTIVITY,
            REQUEST_CODE_SET_CURRENCY -> {
                PortalWidget.analytics?.onOpenCurrencies()
            }
            REQUEST_CODE_OPEN_SEARCH_ACTIVITY -> {
                PortalWidget.analytics?.onOpenSearch()
            }
        }
    }

    @SuppressLint("NewApi")
    fun requestWidgetPin(context: Context) {
        val widgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = widgetManager.getAppWidgetIds(ComponentName(context, PortalWidgetProvider::class.java))
        // The pin prompt is shown only when no instance of the widget is placed.
        if (widgetIds.isNotEmpty()) {
            return
        }
        val pendingIntent = if (widgetManager.isRequestPinAppWidgetSupported) {
            val intent = Intent(context, PortalWidgetProvider::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            }
            // This is sent as the pin success callback, so the provider's onUpdate runs once the
            // new widget is placed.
            PendingIntent.getBroadcast(context, REQUEST_CODE_PIN_WIDGET, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            null
        }
        if (pendingIntent != null) {
            widgetManager.requestPinAppWidget(ComponentName(context, PortalWidgetProvider::class.java), null, pendingIntent)
        }
    }

    private fun createActionIntent(context: Context, url: String, requestCode: Int): PendingIntent {
        val intent = Intent(context, PortalWidgetActionsReceiver::class.java).apply {
            putExtra(EXTRA_URL_FROM_WIDGET, url)
            // The code is also carried as an extra because handleWidgetIntent cannot read a
            // PendingIntent's request code.
            putExtra(EXTRA_REQUEST_CODE, requestCode)
            action = ACTION_OPEN_URL_FROM_WIDGET
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
