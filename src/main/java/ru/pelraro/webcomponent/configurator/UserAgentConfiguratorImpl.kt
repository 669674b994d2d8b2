/*
 * Applies client and user-agent settings directly to the given WebView and records what was
 * applied in two flags that only this class can set.
 */
package ru.pelraro.webcomponent.configurator

import android.webkit.WebViewClient
import android.webkit.WebView
import ru.pelraro.webcomponent.client.ObservableWebViewClient

open class UserAgentConfiguratorImpl(private val webView: WebView) : UserAgentConfigurator {

    var userAgentSet = false
        private set

    var webViewClient: ObservableWebViewClient? = null
        private set

    override fun setWebViewClient(client: ObservableWebViewClient?) {
        webViewClient = client
        // A null client installs a plain WebViewClient in place of any earlier one, while
        // webViewClient stays null.
        webView.webViewClient = client ?: WebViewClient()
    }

    override fun setUserAgent(userAgent: String) {
        webView.settings.userAgentString = userAgent
        userAgentSet = true
    }

    override fun release() {
    }
}
