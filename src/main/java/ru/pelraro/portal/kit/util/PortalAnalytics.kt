/*
 * Wraps an EventLogger as an Analytics sink that adds a scope prefix to event names and tags every
 * event with mode=portal. withScope returns a new instance with a longer prefix, so scopes nest
 * and the original stays unchanged.
 */
package ru.pelraro.portal.kit.util

import ru.pelraro.analytics.EventLogger
import ru.pelraro.portal.app.adapter.analytics.Analytics

class PortalAnalytics(private val eventPrefix: String? = null,
                      private val eventLogger: EventLogger) : Analytics {

    companion object {
        private const val PARAM_ANALYTICS_MODE = "mode"
        private const val PARAM_ANALYTICS_MODE_PORTAL = "portal"
    }

    override fun send(eventName: String, params: Map<String, String>) {
        // With prefix "a" and event "b" the logged name is "a_b"; a null prefix leaves the name as
        // given.
        val resultingEventName = if (eventPrefix != null) "${eventPrefix}_$eventName" else eventName
        // Any existing "mode" value is overwritten; the logger adds its own params to the map.
        eventLogger.logEvent(resultingEventName, params.toMutableMap().also { it[PARAM_ANALYTICS_MODE] = PARAM_ANALYTICS_MODE_PORTAL })
    }

    override fun withScope(scope: String): Analytics {
        // Scopes chain: prefix "a" plus scope "b" gives "a_b", so later events log as "a_b_name".
        val resultingEventPrefix = if (eventPrefix != null) "${eventPrefix}_$scope" else scope
        return PortalAnalytics(resultingEventPrefix, eventLogger)
    }
}
