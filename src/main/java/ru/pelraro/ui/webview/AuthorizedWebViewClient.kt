/*
 * Routes URL loads in an authorized web view through a list of URL handlers. The first handler
 * that accepts a URL consumes it, and unclaimed URLs load normally. SSL errors go to the default
 * handling unless the build check passes.
 */
package ru.pelraro.ui.webview

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import java.util.Arrays

class AuthorizedWebViewClient(mHandlers: List<UrlHandler>) : ObservableWebViewClient() {
    private val urlHandlers: List<UrlHandler> = mHandlers
    /**
     * Returning true stops the WebView from loading the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(url)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // The build type is fixed at compile time; SSL errors are only ignored for alpha builds
        if (Arrays.asList("alpha", "branchAlpha").contains("release")) {
            handler.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * Handlers are tried in list order, and only the first match runs, so a more specific handler
     * must come before a broader one. An empty list claims nothing.
     */
    private fun handleUrl(url: String): Boolean {
        for (urlHandler in urlHandlers) {
            if (urlHandler.canHandle(url)) {
                urlHandler.handle(url)
                return true
            }
        }
        return false
    }
}
