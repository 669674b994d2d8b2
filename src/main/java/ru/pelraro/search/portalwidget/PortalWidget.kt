/*
 * Process-wide entry point for the portal widget. It keeps the mail and analytics callbacks the
 * host registers, and hands setup, install checks and pin requests to widget helpers.
 */
package ru.pelraro.search.portalwidget

import android.content.Context

import ru.pelraro.search.portalwidget.util.WidgetIntentHelper
import ru.pelraro.search.portalwidget.util.createPortalWidgetView
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager

object PortalWidget {
    /**
     * A static field, so that Java reaches the holder as PortalWidget.instance too.
     */
    @JvmField
    val instance: PortalWidget = this

    /**
     * Both callbacks stay null until setCallbacks runs, and their private setters mean only that
     * method changes them.
     */
    var mailCallback: PortalWidgetMailCallback? = null
        private set
    var analytics: PortalWidgetAnalytics? = null
        private set

    fun setCallbacks(
        portalWidgetMailCallback: PortalWidgetMailCallback,
        analytics: PortalWidgetAnalytics?
    ) {
        mailCallback = portalWidgetMailCallback
        // Qualified with the object name because the parameter has the same name as the property.
        PortalWidget.analytics = analytics
    }

    fun init(context: Context) {
        createPortalWidgetView(context).initialize()
    }

    fun isWidgetInstalled(context: Context): Boolean = PortalWidgetManager(context).hasWidgets()

    fun launchWidgetIntent(context: Context) {
        WidgetIntentHelper.requestWidgetPin(context)
    }
}
