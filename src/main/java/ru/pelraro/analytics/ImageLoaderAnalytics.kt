/*
 * Reports image loader failures to remove an LRU cache entry as a MailAnalytics event.
 */
package ru.pelraro.analytics

import ru.pelraro.imageloader.Analytics

class ImageLoaderAnalytics(private val analytics: MailAnalytics) : Analytics {
    override fun failedRemoveEntryInLruCache() {
        analytics.failedRemoveEntryInLruCacheEvent()
    }
}
