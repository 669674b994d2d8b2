// Stand-in for part of VK's super-app browser SDK (not served): the WebView client of a mini app,
// which tells the screen when the page itself could not be loaded.
package com.vk.superapp.browser.internal.utils.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.ui.VkBrowserView

internal class WebBridgeWebViewClient(
    private val callback: VkBrowserView.OnWebCallback
) : WebClients.VKWebViewClient() {

    /**
     * The loading error is reported once until reset.
     */
    private var loadingFailed = false

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame && !loadingFailed) {
            loadingFailed = true
            callback.onWebLoadingError()
        }
    }

    fun reset() {
        loadingFailed = false
    }
}
