/*
 * Extends the shared WebView interactor with chat-title reporting and WebChromeClient
 * installation.
 */
package ru.pelraro.ui.calls

import android.webkit.WebChromeClient
import ru.pelraro.ui.webview.WebViewInteractor

interface CallsChatWebViewInteractor : WebViewInteractor {
    fun setCalendarTitle(chatTitle: String)
    fun setWebChromeClient(webChromeClient: WebChromeClient)
}
