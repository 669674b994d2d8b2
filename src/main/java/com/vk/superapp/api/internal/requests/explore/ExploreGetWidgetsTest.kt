/*
 * Requests explore.getWidgetsTest with three photo size fields and returns the response object as
 * it is, leaving widget parsing to the caller.
 */
package com.vk.superapp.api.internal.requests.explore

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class ExploreGetWidgetsTest : WebApiRequest<JSONObject>("explore.getWidgetsTest") {
    init {
        param("fields", "photo_50,photo_100,photo_200")
    }

    override fun parse(r: JSONObject): JSONObject {
        val widgetsJson = r.getJSONObject("response")
        return widgetsJson
    }
}
