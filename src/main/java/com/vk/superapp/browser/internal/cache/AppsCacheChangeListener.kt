package com.vk.superapp.browser.internal.cache

/**
 * Interface for a callback when a value can be removed or updated.
 */
interface AppsCacheChangeListener {

    /**
     * @param appId ID of the app under which the entry will be removed.
     * @param removedEntry Removed value.
     */
    fun onRemove(appId: Long, removedEntry: AppsCache.Entry)

    /**
     * @param appId ID of the app under which the entry will be updated.
     * @param oldEntry Old value.
     * @param newEntry New value.
     */
    fun onUpdate(appId: Long, oldEntry: AppsCache.Entry, newEntry: AppsCache.Entry)
}
