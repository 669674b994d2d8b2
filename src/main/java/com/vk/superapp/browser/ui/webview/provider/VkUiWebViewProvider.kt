package com.vk.superapp.browser.ui.webview.provider

import android.content.Context
import android.webkit.WebView

/**
 * Class for WebView creation
 *
 */
public interface VkUiWebViewProvider {

    /**
     * Return new instance of WebView
     */
    public fun create(context: Context): WebView

    /**
     * Configure provided instance of WebView
     */
    public fun configure(view: WebView)

    /**
     * Create and configure WebView
     */
    public fun createAndConfigure(context: Context): WebView
}
