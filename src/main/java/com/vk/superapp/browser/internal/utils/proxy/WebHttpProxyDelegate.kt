package com.vk.superapp.browser.internal.utils.proxy

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.vk.superapp.bridges.dto.WebProxyRequest
import com.vk.superapp.bridges.js.proxy.JsProxyBodyHolder
import com.vk.superapp.core.utils.WebLogger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Sends again, over HTTP, the page requests whose body the page's script handed to the bridge: the
 * WebView itself gives no body to shouldInterceptRequest. Such a request is marked by the
 * JsProxyBodyHolder.AJAX_REQUEST_FLAG query parameter, whose value is the body's request id.
 */
class WebHttpProxyDelegate(private val bodyHolder: JsProxyBodyHolder) : WebProxyDelegate {

    @Volatile
    private var locked = false

    private val client by lazy { OkHttpClient() }

    override fun lock() {
        locked = true
    }

    override fun unlock() {
        locked = false
    }

    fun checkProxyInfo(request: WebResourceRequest): WebProxyRequest.ProxyInfo? {
        val requestId = request.url.getQueryParameter(JsProxyBodyHolder.AJAX_REQUEST_FLAG) ?: return null
        return WebProxyRequest.ProxyInfo(requestId, bodyHolder.pop(requestId))
    }

    /**
     * Null leaves the request to the WebView: the delegate is locked, the request carries no body
     * of the page's, or it failed.
     */
    fun interceptRequest(request: WebProxyRequest): WebResourceResponse? {
        if (locked) return null
        val proxyInfo = request.proxyInfo ?: return null
        val url = request.url.buildUpon().clearQuery().apply {
            request.url.queryParameterNames
                .filter { it != JsProxyBodyHolder.AJAX_REQUEST_FLAG }
                .forEach { name -> request.url.getQueryParameters(name).forEach { appendQueryParameter(name, it) } }
        }.build().toString()
        val contentType = request.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value
        val body = if (request.method.equals("GET", true) || request.method.equals("HEAD", true)) {
            null
        } else {
            RequestBody.create(contentType?.let { MediaType.parse(it) }, proxyInfo.body)
        }
        return try {
            val builder = Request.Builder().url(url).method(request.method.uppercase(), body)
            request.headers.forEach { (name, value) -> builder.header(name, value) }
            val response = client.newCall(builder.build()).execute()
            val mediaType = response.body()?.contentType()
            WebResourceResponse(
                mediaType?.let { "${it.type()}/${it.subtype()}" } ?: "text/plain",
                mediaType?.charset()?.name() ?: "utf-8",
                response.code(),
                response.message().ifEmpty { "OK" },
                response.headers().toMultimap().mapValues { it.value.joinToString(", ") },
                response.body()?.byteStream()
            )
        } catch (e: Exception) {
            WebLogger.e(e)
            null
        }
    }
}
