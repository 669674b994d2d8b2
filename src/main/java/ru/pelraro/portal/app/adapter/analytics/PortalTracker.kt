/*
 * Reports a single event by name, with no parameters attached.
 */
package ru.pelraro.portal.app.adapter.analytics

interface PortalTracker {
    fun trackEvent(eventName: String)
}
