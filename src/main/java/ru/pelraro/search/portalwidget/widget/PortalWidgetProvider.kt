/*
 * Reacts to the widget's lifecycle callbacks. Placing the first instance starts periodic work, and
 * removing the last one cancels all work. Each update reports counts to analytics, then rebuilds
 * the view through createPortalWidgetView. Option changes are only logged.
 */
package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.util.createPortalWidgetView
import ru.pelraro.search.portalwidget.util.scheduler
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalWidgetProvider")
internal class PortalWidgetProvider : AppWidgetProvider() {

    private val widgetUpdateScheduler = scheduler

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        log.d("onUpdate")
        // Reports all placed instances alongside the ids in this update; e.g. 3 placed and 1
        // updated gives (3, 1).
        PortalWidget.analytics?.onWidgetUpdate(
            PortalWidgetManager(context).widgetCount,
            appWidgetIds.size
        )
        createPortalWidgetView(context).update()
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        log.d("onAppWidgetOptionsChanged")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        log.d("onDeleted")
        PortalWidget.analytics?.onWidgetRemoved()
    }

    override fun onEnabled(context: Context) {
        log.d("onEnabled")
        widgetUpdateScheduler.schedulePeriodicWork(context)
    }

    override fun onDisabled(context: Context) {
        log.d("onDisabled")
        // This runs once the last instance is removed.
        widgetUpdateScheduler.cancelAllWork(context)
    }

    companion object {
        private val log = ru.pelraro.util.log.Log.getLog(PortalWidgetProvider::class.java)
    }
}
