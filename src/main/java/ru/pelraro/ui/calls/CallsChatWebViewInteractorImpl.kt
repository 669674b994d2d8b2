/*
 * Implements the chat interactor on a WebView. setWebChromeClient hands the client straight to the
 * view, and setCalendarTitle notifies the optional listener of the first title only.
 */
package ru.pelraro.ui.calls

import android.webkit.WebChromeClient
import android.webkit.WebView
import ru.pelraro.calls.CallsWebViewDelegate
import ru.pelraro.ui.webview.WebViewInteractorImpl

class CallsChatWebViewInteractorImpl(
    webView: WebView,
    private val chatCreationListener: CallsWebViewDelegate.ChatCreationListener?
) : WebViewInteractorImpl(webView), CallsChatWebViewInteractor {

    /**
     * Set after the first call even when the listener is null, so later chat URLs never report
     * again.
     */
    private var chatCreated: Boolean = false

    override fun setCalendarTitle(chatTitle: String) {
        if (!chatCreated) {
            chatCreationListener?.onChatCreated(chatTitle)
            chatCreated = true
        }
    }

    override fun setWebChromeClient(webChromeClient: WebChromeClient) =
        webView.setWebChromeClient(webChromeClient)
}
