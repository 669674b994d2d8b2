package ru.pelraro.search.portalwidget.widget

import android.content.Context
import android.widget.RemoteViews

import ru.pelraro.search.portalwidget.R

class WidgetMailNavigationHelper(
    context: Context,
    private val widgetManager: PortalWidgetManager
) {

    private val remoteViews = RemoteViews(context.packageName, R.layout.portal_widget)

    /**
     * Advances the accounts flipper on every placed instance, because the update is sent to all
     * widget ids. The update is partial, so the rest of what the widget shows stays.
     */
    fun showNextAccount() {
        remoteViews.showNext(R.id.accounts_flipper)
        widgetManager.partiallyUpdateWidget(remoteViews)
    }

}
