/*
 * Helpers for sending JSON events into a page. createJsonEvent builds the message, and sendEvent
 * dispatches it as a VKWebAppEvent on the page's window.
 */
package com.vk.superapp.browser.utils

import android.webkit.WebView
import org.json.JSONObject

internal fun createJsonEvent(eventName: String, data: JSONObject?) = JSONObject().apply {
    put("type", eventName)
    // When data is null the data key is left out, which gives just {"type": eventName}.
    data?.let {
        put("data", data)
    }
}

fun WebView.runJS(js: String) {
    try {
        evaluateJavascript(js, null)
    } catch (e: Exception) {
        loadUrl("javascript:$js")
    }
}

internal fun WebView.sendEvent(jsonObject: JSONObject) {
    val event = JSONObject()
    event.put("detail", jsonObject)

    // For the detail {"type":"x"}, this yields window.dispatchEvent(new
    // CustomEvent('VKWebAppEvent', {"detail":{"type":"x"}}));
    val js = "window.dispatchEvent(new CustomEvent('VKWebAppEvent', ${event}));"

    // post puts the script on the view's message queue, so sendEvent can be called from any
    // thread.
    post {
        runJS(js)
    }
}
