/*
 * Wraps AppWidgetManager for the widget's provider so callers can push full or partial RemoteViews
 * to every placed instance and count how many instances exist.
 */
package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews

import ru.pelraro.search.portalwidget.R

class PortalWidgetManager(context: Context) {

    private val appWidgetManager = AppWidgetManager.getInstance(context)
    private val componentName = ComponentName(context, PortalWidgetProvider::class.java)

    fun partiallyUpdateWidget(remoteViews: RemoteViews) {
        appWidgetManager.partiallyUpdateAppWidget(widgetIds, remoteViews)
    }

    fun updateWidget(remoteViews: RemoteViews) {
        appWidgetManager.updateAppWidget(widgetIds, remoteViews)
    }

    fun notifyDataChanged() {
        // Tells the collection behind accounts_flipper on each instance to reload its items.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.accounts_flipper)
    }

    fun hasWidgets(): Boolean = widgetIds.isNotEmpty()

    val widgetCount: Int
        get() = widgetIds.size

    /**
     * Queried again on each access, so every call targets the instances placed at that moment.
     */
    val widgetIds: IntArray
        get() = appWidgetManager.getAppWidgetIds(componentName)

}
