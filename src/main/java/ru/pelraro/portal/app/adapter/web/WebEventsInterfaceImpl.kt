/*
 * JavaScript bridge for a WebView. Page scripts fire named events, which are delivered on the main
 * thread to callbacks registered through subscribe. Scripts also send log and error lines, which
 * go to the logger and, when the tag matches, to analytics. Log and error do nothing unless
 * tracking is enabled.
 */
package ru.pelraro.portal.app.adapter.web

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig

open class WebEventsInterfaceImpl(
		private val context: Context,
		private val eventsConfig: WebViewEventsConfig,
		private val logger: Logger,
		private val analytics: Analytics,
) : WebEventsInterface {

	/**
	 * Callbacks per event name, kept in subscription order; the same callback may be added twice.
	 */
	private val listeners = hashMapOf<String, MutableList<(String) -> Unit>>()

	override fun subscribe(event: String, callback: (String) -> Unit) {
		if (listeners[event] == null) listeners[event] = ArrayList()
		listeners[event]!!.add(callback)
	}

	@JavascriptInterface
	fun event(event: String, data: String) {
		// Bridge methods run off the main thread, so listeners are looked up and called on the
		// main executor.
		ContextCompat.getMainExecutor(context).execute {
			listeners[event]?.forEach { it.invoke(data) }
		}
	}

	@JavascriptInterface
	fun log(tag: String?, message: String?) {
		if (!eventsConfig.isTrackingEnabled) return
		val shortTag = truncate(tag, 100)
		val shortMessage = truncate(message, 4076)
		logger.withTag(shortTag).debug(shortMessage)
		// matches() requires the whole tag to fit the pattern.
		if (eventsConfig.urlPattern.matcher(shortTag).matches()) {
			val params: MutableMap<String, String> = HashMap()
			params[shortTag] = shortMessage
			analytics.send("WebviewInterface_log", params)
		}
	}

	@JavascriptInterface
	fun error(tag: String?, message: String?) {
		if (!eventsConfig.isTrackingEnabled) return
		val shortTag = truncate(tag, 100)
		val shortMessage = truncate(message, 4076)
		logger.withTag(shortTag).error(shortMessage)
		if (eventsConfig.urlPattern.matcher(shortTag).matches()) {
			val params: MutableMap<String, String> = HashMap()
			params[shortTag] = shortMessage
			analytics.send("WebviewInterface_error", params)
		}
	}

	/**
	 * Null or empty input gives ""; a 150-char tag with len 100 keeps its first 100 chars.
	 */
	private fun truncate(s: String?, len: Int): String {
		return when {
			s.isNullOrEmpty() -> ""
			s.length > len -> s.substring(0, len)
			else -> s
		}
	}
}
