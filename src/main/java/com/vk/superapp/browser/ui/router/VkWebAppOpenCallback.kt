package com.vk.superapp.browser.ui.router

/**
 * Told when a mini-app is opened and closed.
 */
interface VkWebAppOpenCallback {
    fun onWebAppOpen(appId: Long)

    fun onWebAppClose(appId: Long)
}
