package com.vk.superapp.browser.internal.data

import com.vk.superapp.browser.internal.cache.AppsCache

/**
 * An app's cached WebView as a screen gets it: isNew when the WebView was made for this opening,
 * needToLoadUrl when the page has to be loaded (again).
 */
class AppCacheEntry(
    val entry: AppsCache.Entry,
    shouldCreateWebView: Boolean,
    shouldReloadUrl: Boolean
) {
    val isNew: Boolean = shouldCreateWebView

    val needToLoadUrl: Boolean = shouldReloadUrl
}
