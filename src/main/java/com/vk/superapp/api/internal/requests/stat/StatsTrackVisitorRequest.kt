/*
 * Builds a stats.trackVisitor call that reports a visit to the app with the given id.
 */
package com.vk.superapp.api.internal.requests.stat

import com.vk.superapp.api.internal.WebApiBiRequest

internal class StatsTrackVisitorRequest(appId: Long) : WebApiBiRequest("stats.trackVisitor") {
    init {
        param(
            key = "app_id",
            value = appId
        )
    }
}
