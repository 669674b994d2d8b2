package com.vk.superapp.bridges

import android.webkit.WebView

/**
 * The client app's look: whether its dark theme is on, and how a web page is colored to match.
 */
interface SuperappUiDesignBridge {
    fun isDarkThemeActive(): Boolean

    fun recolorWebView(webView: WebView)
}
