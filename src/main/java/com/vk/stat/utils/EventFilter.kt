/*
 * Decides which stat events are accepted. Product events pass while enableProductEvents is set,
 * benchmark network events pass while a network deadline lies ahead or sending is forced, and
 * other benchmark events always pass. The flags are public and mutable, and clear restores the
 * product flag and deadline defaults.
 */
package com.vk.stat.utils

import com.vk.stat.model.isBenchmark
import com.vk.stat.model.isBenchmarkNetworkEvent
import com.vk.stat.model.isProductEvent
import com.vk.stat.model.StatEvent
import com.vk.stat.time.DefaultTimeProvider

class EventFilter(
    filteredEvents: List<String> = arrayListOf()
) {

    private val filteredEvents = hashSetOf<String>()
    var sendNetworkEventsUntil: Long = 0
    var enableProductEvents: Boolean = true
    var isForceSendNetworkStat = false

    private val timeProvider = DefaultTimeProvider()

    init {
        this.filteredEvents.addAll(filteredEvents)
        clear()
    }

    internal fun clear() {
        enableProductEvents = true
        sendNetworkEventsUntil = 0
    }

    internal fun isAvailable(event: StatEvent): Boolean {
        return when {
            // Branches are tried in order, so an event that fails one test can still pass a later
            // one.
            event.isProductEvent() && isAvailableProduct() -> true
            event.isBenchmarkNetworkEvent() && isNetworkAvailable() -> true
            event.isBenchmark() -> true
            else -> false
        }
    }

    internal fun isAvailableProduct() = enableProductEvents
    internal fun isEnable() = enableProductEvents || isNetworkAvailable()

    // sendNetworkEventsUntil is compared in seconds; an expired deadline is reset
    internal fun isNetworkAvailable() = if (sendNetworkEventsUntil > 0 || isForceSendNetworkStat) {
        // The deadline is in seconds. For example, with a deadline of 1700, 1699500 ms gives 1699
        // and passes, while 1700000 ms gives 1700, which fails and resets the deadline to 0. The
        // force flag passes without touching the deadline.
        if (timeProvider.currentTimeMs() / 1000 < sendNetworkEventsUntil || isForceSendNetworkStat) {
            true
        } else {
            sendNetworkEventsUntil = 0
            false
        }
    } else {
        false
    }
}
