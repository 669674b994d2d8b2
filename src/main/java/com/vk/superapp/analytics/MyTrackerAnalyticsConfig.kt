package com.vk.superapp.analytics

/**
 * Whether the superapp's events go to MyTracker, and under which tracker id.
 */
data class MyTrackerAnalyticsConfig(
    val myTrackerId: String? = null,
    val shouldInitMyTracker: Boolean = true,
    val isDisabled: Boolean = false
)
