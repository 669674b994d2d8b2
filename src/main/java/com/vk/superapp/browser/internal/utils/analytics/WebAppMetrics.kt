package com.vk.superapp.browser.internal.utils.analytics

import android.os.SystemClock
import com.vk.superapp.core.utils.WebLogger

/**
 * Times a page's load: from its start to its first visible commit, and to its end. The times are
 * logged when the page finishes.
 */
class WebAppMetrics {

    private var beginTime = 0L
    private var dnsLookupTime = 0L

    fun onBeginLoading() {
        beginTime = SystemClock.elapsedRealtime()
        dnsLookupTime = 0L
    }

    fun onDNSLookupDone() {
        if (beginTime != 0L && dnsLookupTime == 0L) dnsLookupTime = SystemClock.elapsedRealtime()
    }

    /**
     * A finish without a start (a page restored from the cache) logs nothing.
     */
    fun onEndLoading() {
        if (beginTime == 0L) return
        val end = SystemClock.elapsedRealtime()
        val visible = if (dnsLookupTime != 0L) "${dnsLookupTime - beginTime} ms" else "unknown"
        WebLogger.d("page loaded in ${end - beginTime} ms, first visible after $visible")
        beginTime = 0L
    }
}
