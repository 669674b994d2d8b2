package com.vk.superapp.browser.internal.cache

import com.vk.superapp.browser.ui.router.VkWebAppOpenCallback

/**
 * Cache with the ability to delete elements after a specified period of time.
 */
interface AppsCacheManager : AppsCache, AppsPolicyCache, VkWebAppOpenCallback {

    /**
     * Returns the value for the specified [appId] or computes
     * this value using the provided [entryCreator], if this map does not contain this [appId].
     *
     * @return The pair consisting of the entry for the [appId] and a boolean
     * indicating whether this entry is created using the [entryCreator].
     */
    operator fun get(appId: Long, entryCreator: () -> AppsCache.Entry): Pair<AppsCache.Entry, Boolean>
}
