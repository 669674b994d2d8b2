package com.vk.superapp.browser.internal.cache

import androidx.collection.LruCache

/**
 * Implementation of [AppsCache].
 *
 * @property maxSize Maximum sum of the weights of the cache entry.
 * @property cacheChangeListener Listener notified when an entry
 * is removed or updated.
 */
class AppsLruCache(maxSize: Int, cacheChangeListener: AppsCacheChangeListener) : AppsCache {

    /**
     * No sizeOf override, so each entry weighs 1 and maxSize is an entry count. The manager uses
     * 2.
     */
    private val cache: LruCache<Long, AppsCache.Entry> =
        object : LruCache<Long, AppsCache.Entry>(maxSize) {
            override fun entryRemoved(
                evicted: Boolean,
                key: Long,
                oldValue: AppsCache.Entry,
                newValue: AppsCache.Entry?
            ) {
                // newValue is null on eviction or explicit removal. It is non-null when put
                // replaces the value of an existing key.
                when (newValue) {
                    null -> cacheChangeListener.onRemove(key, oldValue)
                    else -> cacheChangeListener.onUpdate(key, oldValue, newValue)
                }
            }
        }

    override fun put(appId: Long, entry: AppsCache.Entry): AppsCache.Entry? {
        // This read also marks the key as most recently used.
        val oldValue = cache[appId] // Get the old value to return.
        cache.put(appId, entry)
        return oldValue
    }

    override fun get(appId: Long): AppsCache.Entry? = cache[appId]

    override fun remove(appId: Long): AppsCache.Entry? = cache.remove(appId)

    override fun has(appId: Long): Boolean = cache[appId] != null

    override fun evictAll() = cache.evictAll()
}
