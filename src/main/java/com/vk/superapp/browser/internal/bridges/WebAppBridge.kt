package com.vk.superapp.browser.internal.bridges

/**
 * The Android side of a mini-app's JS bridge, kept with its WebView in the apps cache.
 */
interface WebAppBridge {
    /**
     * Drops what the bridge holds of the closed app's screen; the bridge answers nothing until it
     * is bound again.
     */
    fun release()
}
