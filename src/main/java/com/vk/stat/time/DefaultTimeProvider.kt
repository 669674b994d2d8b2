/*
 * Supplies the current time in milliseconds from ServerClock's server time.
 */
package com.vk.stat.time

import com.vk.utils.time.ServerClock

internal class DefaultTimeProvider : TimeProvider {
    override fun currentTimeMs(): Long {
        return ServerClock.currentServerTimeMillis()
    }
}
