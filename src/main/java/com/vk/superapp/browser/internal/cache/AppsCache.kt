package com.vk.superapp.browser.internal.cache

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.vk.superapp.browser.internal.bridges.WebAppBridge
import com.vk.superapp.browser.internal.data.StatusNavBarConfig

/**
 * Holds at most one entry per app ID. The WebView and bridge are reused when the same app opens
 * again.
 */
interface AppsCache {
    /**
     * Associates the specified value with the specified key in this map.
     */
    fun put(appId: Long, entry: Entry): Entry?

    /**
     * Returns the value for the specified key,
     * or `null` if this map does not contain this key.
     */
    operator fun get(appId: Long): Entry?

    /**
     * Removes the value for the specified key and returns this value
     * or `null` if this map does not contain this key.
     */
    fun remove(appId: Long): Entry?

    /**
     * Returns `true` if this map contains the specified key.
     */
    fun has(appId: Long): Boolean

    /**
     * Evict all entries from this cache and removes all
     * scheduled task.
     */
    fun evictAll()

    /**
     * When an entry leaves AppsLruCache, the JavaScript interface named bridgeName is removed from
     * webView and webView is destroyed. bridgeName must therefore match the name the bridge was
     * added under. lastLoadedUrl is compared with the requested URL to decide whether the cached
     * entry can be reused.
     */
    class Entry(
        /**
         * Last url loaded to webView.
         *
         * **Note:** only for internal use.
         */
        var lastLoadedUrl: String?,

        /**
         * Web View for app. Process calls from.js.
         */
        val webView: WebView,

        /**
         * Name bridge in the js.
         */
        val bridgeName: String,

        /**
         * Bridge in Android code, extension for [JavascriptInterface].
         * Used to process requests and send a response.
         */
        val bridge: WebAppBridge,

        /**
         * Current app config for StatusBar and NavigationBar.
         */
        var statusNavBarConfig: StatusNavBarConfig?,

        /**
         * View created for fullscreen playback of media or short video.
         */
        var fullScreenView: View? = null,

        /**
         * Container to store the callback object so it can be destroyed.
         */
        var customViewCallback: WebChromeClient.CustomViewCallback? = null
    )
}
