package com.vk.superapp.browser.internal.utils.proxy

/**
 * Decides whether the browser sends a page's requests itself. A locked delegate leaves every
 * request to the WebView.
 */
interface WebProxyDelegate {

    fun lock()

    fun unlock()
}
