/*
 * Contract for recording that the user touched a given tracking element.
 */
package com.vk.registration.funnels

interface ElementsTracker {
    fun trackInteraction(trackingElement: TrackingElement)
}
