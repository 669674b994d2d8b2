/*
 * Holds settings for a system LocationManager request: provider, minimum time, minimum distance
 * and update count.
 */
package com.vk.location

import android.location.LocationManager

class LocationRequestConfig {
    var provider: String = LocationManager.NETWORK_PROVIDER
    var minTimeMillis: Long = 0
    var minDistanceMeters: Float = 0.toFloat()
    var numUpdates: Long = 1

    companion object Factory {
        /**
         * Network provider, one update, at least 1000 ms and 10 m between updates.
         */
        fun forSingleUpdate(): LocationRequestConfig {
            return LocationRequestConfig().apply {
                provider = LocationManager.NETWORK_PROVIDER
                numUpdates = 1L
                minDistanceMeters = 10f
                minTimeMillis = 1000
            }
        }
    }

}
