/*
 * Measures a fix's age in milliseconds on the elapsed-realtime clock and checks it against a
 * caller's limit.
 */
package com.vk.location

import android.location.Location
import android.os.SystemClock
import java.util.concurrent.TimeUnit

fun Location.age(): Long {
    return TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - elapsedRealtimeNanos)
}

fun Location.isFresh(maxAgeMillis: Long): Boolean {
    return age() < maxAgeMillis
}
