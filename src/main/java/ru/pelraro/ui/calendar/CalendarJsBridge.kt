/*
 * Receives calls from the calendar web page through methods exposed to JavaScript and hands each
 * call to a replaceable Kotlin listener. Every entry point logs its arguments, then posts the
 * listener call to the main looper, because WebView runs such methods off the UI thread. Listeners
 * default to no-ops, so a call that arrives before its listener is set does nothing.
 */
package ru.pelraro.ui.calendar

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logCategory = "CalendarJsBridge")
class CalendarJsBridge {

    /**
     * Bound to the main looper, so listeners run on the UI thread in the same order the page made
     * its calls.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Gets the value from the page unchanged; the log line reads it as milliseconds since the
     * epoch.
     */
    var onDateChangedListener: (Long) -> Unit = {}
    var onRouteChangedListener: (CalendarRouterState) -> Unit = {}
    var onBackPressedListener: (Boolean) -> Unit = {}
    var onErrorListener: (String, String) -> Unit = { _, _ -> }
    var onAppLoadedListener: () -> Unit = {}

    @JavascriptInterface
    fun onBackPressed(isExit: Boolean) {
        LOG.i("onBackPressed. isExit = $isExit")
        uiHandler.post {
            onBackPressedListener.invoke(isExit)
        }
    }

    @JavascriptInterface
    fun onRouteChange(state: String, title: String?, isExpandedNavbar: Boolean, isPinned: Boolean) {
        LOG.i("onRouteChange. state: $state, title = $title, isExpandedNavbar = $isExpandedNavbar")
        // Unknown states fall back to a generic route titled by the page
        val result = CalendarRouterState.findByJsName(state) ?: CalendarRouterState.Other(isExpandedNavbar, isPinned) { title ?: "" }
        uiHandler.post {
            onRouteChangedListener.invoke(result)
        }
    }

    @JavascriptInterface
    fun onDateChanged(date: Long) {
        // FORMAT is used only to make this log line readable and has no effect on the value passed
        // on.
        LOG.i("onDateChanged. date = $date, ${FORMAT.format(Date(date))}")
        uiHandler.post {
            onDateChangedListener.invoke(date)
        }
    }

    @JavascriptInterface
    fun onErrorOccurred(title: String, description: String) {
        LOG.i("onErrorOccurred. title = $title, description = $description")
        uiHandler.post {
            onErrorListener.invoke(title, description)
        }
    }

    @JavascriptInterface
    fun onAppLoaded() {
        LOG.i("onAppLoaded.")
        uiHandler.post {
            onAppLoadedListener.invoke()
        }
    }

    companion object {
        const val JS_CLASS_NAME = "CalendarJsBridge"

        private val FORMAT = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        private val LOG = Log.getLog(CalendarJsBridge::class.java)
    }
}
