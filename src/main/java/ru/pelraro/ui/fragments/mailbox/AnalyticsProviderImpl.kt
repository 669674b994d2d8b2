/*
 * Forwards analytics events to one listener, keeping them in order while no listener is set and
 * flushing them when one arrives. Each delivery calls onAnalyticsEvent and then
 * resetAnalyticsEventState for the same event id and message.
 */
package ru.pelraro.ui.fragments.mailbox

import java.util.ArrayList

class AnalyticsProviderImpl : AnalyticsProvider {

    private var analyticsListener: AnalyticsEventListener? = null

    // Events sent before a listener is set are kept here and delivered once it is.
    private val pendingEvents = ArrayList<Event>()

    override fun sendEvent(eventId: AnalyticEventId, event: AnalyticEvent, messageId: String) {
        // When a listener is present, the event is dispatched at once and nothing is buffered.
        analyticsListener?.let {
            dispatchEvent(it, eventId, event, messageId)
        } ?: run {
            pendingEvents += Event(eventId, event, messageId)
        }
    }

    fun setAnalyticsEventListener(analyticsListener: AnalyticsEventListener?) = setAnalyticsListener(analyticsListener)

    fun setAnalyticsListener(analyticsListener: AnalyticsEventListener?) {
        this.analyticsListener = analyticsListener
        // Passing null only detaches the listener; buffered events stay until a non-null listener
        // is set.
        analyticsListener?.let { listener ->
            pendingEvents.forEach { event ->
                dispatchEvent(listener, event.eventId, event.event, event.messageId)
            }
            // The buffer is cleared after the flush so that a later listener does not get the same
            // events again.
            pendingEvents.clear()
        }
    }

    private fun dispatchEvent(analyticsEventListener: AnalyticsEventListener, eventId: AnalyticEventId, event: AnalyticEvent, messageId: String) {
        analyticsEventListener.onAnalyticsEvent(eventId, event, messageId)
        analyticsEventListener.resetAnalyticsEventState(eventId, messageId)
    }

    private data class Event(val eventId: AnalyticEventId, val event: AnalyticEvent, val messageId: String)
}
