/*
 * Sends an analytics event identified by its id, with extras and a prefix.
 */
package ru.pelraro.ui.fragments.mailbox

interface AnalyticsProvider {
    fun sendEvent(eventId: AnalyticEventId, extras: AnalyticEvent, prefix: String)
}
