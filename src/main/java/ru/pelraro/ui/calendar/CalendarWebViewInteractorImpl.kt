/*
 * Drives a calendar web page by loading javascript: URLs that call methods on
 * window.ExternalRouter, and receives callbacks from the page through a CalendarJsBridge. Each
 * command method loads one script into the inherited webView. The listener setters store callbacks
 * on the bridge, which exists only after setEventsConfig has run, so listeners set before that
 * call are lost.
 */
package ru.pelraro.ui.calendar

import android.webkit.WebView

import org.json.JSONObject

import ru.pelraro.config.MailWebViewEventsConfig
import ru.pelraro.ui.webview.WebViewInteractorImpl

class CalendarWebViewInteractorImpl(webView: WebView) : WebViewInteractorImpl(webView), CalendarWebViewInteractor {

    /**
     * Created once, on the first setEventsConfig call, and reused for every later call.
     */
    private var bridge: CalendarJsBridge? = null

    override fun setSelectedTime(time: Long) {
        // time is inserted as a bare number literal, so OpenDayView receives a number rather than
        // a string.
        webView.loadUrl("javascript:window.ExternalRouter.OpenDayView($time)")
    }

    override fun clearCalendar() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenAgendaView()")
    }

    override fun refresh() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenSettingsView()")
    }

    override fun showAgenda() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenTasksView()")
    }

    override fun scrollToToday() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenNewEventView()")
    }

    override fun openSettings() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenNewTaskView()")
    }

    override fun showDay() {
        webView.loadUrl("javascript:window.ExternalRouter.OpenCalendarView()")
    }

    override fun showMonth() {
        webView.loadUrl("javascript:window.ExternalRouter.BackPressed()")
    }

    override fun sendParams(config: Map<String, Any>) {
        // The map is serialized and inserted unquoted, so for example {"a":1} reaches SetConfig as
        // an object literal, not a string.
        val json = JSONObject(config).toString()
        webView.loadUrl("javascript:window.ExternalRouter.SetConfig($json)")
    }

    override fun setCalendarTitle(theme: String) {
        // theme is wrapped in single quotes and so becomes a JavaScript string argument.
        webView.loadUrl("javascript:window.ExternalRouter.SetTheme('$theme')")
    }

    override fun setTimeListener(action: (Long) -> Unit) {
        // While bridge is still null the action is dropped rather than kept for later.
        bridge?.onDateChangedListener = action
    }

    override fun setRouterListener(action: (CalendarRouterState) -> Unit) {
        bridge?.onRouteChangedListener = action
    }

    override fun setVisibilityListener(action: (Boolean) -> Unit) {
        bridge?.onBackPressedListener = action
    }

    override fun setEventListener(action: (String, String) -> Unit) {
        bridge?.onErrorListener = action
    }

    override fun setLoadListener(action: () -> Unit) {
        bridge?.onAppLoadedListener = action
    }

    override fun setEventsConfig(config: MailWebViewEventsConfig) {
        super.setEventsConfig(config)
        // The null check keeps repeated config calls from creating a second bridge and registering
        // it again under the same name.
        if (bridge == null) {
            val bridge = CalendarJsBridge()
            this.bridge = bridge
            // Page scripts reach this object under the name CalendarJsBridge.
            webView.addJavascriptInterface(bridge, "CalendarJsBridge")
        }
    }

    companion object
}
