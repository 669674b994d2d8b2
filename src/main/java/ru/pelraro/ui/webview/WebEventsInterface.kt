/*
 * Bridges a web page's JavaScript to the app, so scripts can raise named events, write log lines
 * and report errors. Events go to callbacks registered per event name. When web view logging is
 * enabled, log and error lines are truncated, logged locally and sent to analytics if their tag
 * matches a configured pattern. Errors under configured tags whose JSON payload has a critical
 * type also notify the optional AMP listener.
 */
package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.MailWebViewEventsConfig
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logCategory = "WebView")
internal class WebEventsInterface(private val context: Context,
                                  private val config: MailWebViewEventsConfig,
                                  private val listener: AmpListener?) {

    companion object {
        private val log = Log.getLog(WebEventsInterface::class.java)
    }

    /**
     * Maps an event name to its callbacks in registration order; registering the same callback
     * twice makes it run twice.
     */
    private val callbacks = HashMap<String, ArrayList<((String) -> Unit)>>()

    private val criticalEventTypes: Set<String>
        get() = setOf("js", "timeout", "validation", "message_parse", "lib_untrusted")

    fun addCallback(event: String, callback: (String) -> Unit) {
        if (callbacks[event] == null) {
            callbacks[event] = ArrayList()
        }
        callbacks[event]!!.add(callback)
    }

    @JavascriptInterface
    fun event(event: String, data: String) {
        // JavascriptInterface methods run on a WebView background thread, so callbacks are posted
        // to the main thread; events with no registered callbacks are dropped.
        ContextCompat.getMainExecutor(context).execute {
            callbacks[event]?.forEach { it.invoke(data) }
        }
    }

    @JavascriptInterface
    fun log(tag: String?, message: String?) {
        if (config.isWebViewLoggingEnabled) {
            val tagShort = truncate(tag, 100)
            val messageShort = truncate(message, 4076)
            log.d(tagShort, messageShort)
            // matches() requires the whole truncated tag to fit the pattern, not just part of it.
            val shouldSendStatistic = config.webViewLogTagRegex.matcher(tagShort).matches()
            if (shouldSendStatistic) {
                val data: MutableMap<String, String> = HashMap()
                data[tagShort] = messageShort
                MailAppDependencies.analytics(context).webviewInterfaceLog(data)
            }
        }
    }

    @JavascriptInterface
    fun error(tag: String?, message: String?) {
        if (config.isWebViewLoggingEnabled) {
            val tagShort = truncate(tag, 100)
            val messageShort = truncate(message, 4076)
            log.e(tagShort, messageShort)
            if (listener != null) {
                // Critical errors under the configured tags make the listener fall back from AMP
                val isAmpFallbackTags = config.ampFallbackLogTags.contains(tag)
                if (isAmpFallbackTags && isCriticalEvent(extractType(message))) {
                    listener.onAmpError()
                }
            }
            val shouldSendStatistic = config.webViewLogTagRegex.matcher(tagShort).matches()
            if (shouldSendStatistic) {
                val data: MutableMap<String, String> = HashMap()
                data[tagShort] = messageShort
                MailAppDependencies.analytics(context).webviewInterfaceError(data)
            }
        }
    }

    /**
     * Takes the text from the first '{' to the last '}' and reads its type field: err
     * {"type":"js"} gives js, while missing braces, braces out of order, bad JSON or null give an
     * empty string.
     */
    private fun extractType(payload: String?): String {
        payload?.let {
            val indexOpen = payload.indexOfFirst { it == '{' }
            if (indexOpen == -1) {
                return ""
            }
            val indexClose = payload.indexOfLast { it == '}' }
            if (indexClose < indexOpen) {
                return ""
            }
            val json = payload.substring(indexOpen, indexClose + 1)
            val jsonObject = try {
                JSONObject(json)
            } catch (e: Exception) {
                log.e("Corrupted JSON", e)
                return ""
            }
            return jsonObject.optString("type", "")
        }
        return ""
    }

    private fun isCriticalEvent(type: String): Boolean {
        return criticalEventTypes.contains(type)
    }

    /**
     * Null and empty both become an empty string; a 5000-character message keeps its first 4076
     * characters.
     */
    private fun truncate(str: String?, maxLength: Int): String {
        return when {
            str.isNullOrEmpty() -> ""
            str.length > maxLength -> str.substring(0, maxLength)
            else -> str
        }
    }

    interface AmpListener {

        fun onAmpError()

        fun onAmpLoadingStarted(url: String) {
        }

        fun onAmpLoadingFinished(url: String) {
        }
    }
}
