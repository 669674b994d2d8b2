/*
 * A JavaScript-callable default method stores each intercepted request body under its id in an
 * optional holder.
 */
package com.vk.superapp.bridges.js.proxy

import android.webkit.JavascriptInterface

interface JsProxyBridge {

    var bodyHolder: JsProxyBodyHolder?

    @JavascriptInterface
    fun onWebAppInterceptRequest(requestId: String, body: String) {
        // When bodyHolder is null, the body is silently dropped.
        bodyHolder?.put(requestId, body)
    }
}
