/*
 * Builds a stats.trackEvents call from already serialized event text.
 */
package com.vk.superapp.api.internal.requests.stat

import com.vk.superapp.api.internal.WebApiRequest

internal class StatsTrackEventsRequest(events: String) : WebApiRequest<Any>("stats.trackEvents") {
    init {
        // The text is wrapped in square brackets, so an empty string is sent as [].
        param("events", "[" + events + "]")
    }
}
