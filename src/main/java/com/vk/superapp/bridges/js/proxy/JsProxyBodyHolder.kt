/*
 * Defines a store of request bodies keyed by request id, plus a shared flag string constant.
 */
package com.vk.superapp.bridges.js.proxy

interface JsProxyBodyHolder {
    fun pop(requestId: String): String
    fun put(requestId: String, body: String?)

    companion object {
        const val AJAX_REQUEST_FLAG = "_VK_PROXY_REQUEST_"
    }
}
