package com.vk.superapp.browser.internal.utils.proxy

import com.vk.superapp.bridges.js.proxy.JsProxyBodyHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * Bodies that the page's script hands over, by request id, until the request itself arrives. The
 * script calls in on the WebView's own thread, the request comes on another.
 */
class WebAjaxBodyHolder : JsProxyBodyHolder {

    private val bodies = ConcurrentHashMap<String, String>()

    /**
     * Each body is taken once; an unknown id gives an empty body.
     */
    override fun pop(requestId: String): String = bodies.remove(requestId) ?: ""

    override fun put(requestId: String, body: String?) {
        bodies[requestId] = body ?: ""
    }
}
