package com.vk.superapp.bridges.dto

import android.net.Uri

/**
 * A request of a mini-app's page as the browser sees it. proxyInfo is set when the page's script
 * handed its body to the bridge, so the request can be sent again with that body.
 */
data class WebProxyRequest(
    val url: Uri,
    val method: String,
    val headers: Map<String, String>,
    val proxyInfo: ProxyInfo?
) {
    data class ProxyInfo(val requestId: String, val body: String)
}
