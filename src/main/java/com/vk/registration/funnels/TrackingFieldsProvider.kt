package com.vk.registration.funnels

/**
 * A screen that tells the funnel the state of its fields, read when the screen is left.
 */
interface TrackingFieldsProvider {
    fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>>
}
