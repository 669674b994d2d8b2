/*
 * Builds a utils.resolveScreenName call and reads the object id and type from the reply into a
 * ResolveScreenNameResult.
 */
package com.vk.superapp.api.internal.requests.utils

import com.vk.superapp.api.dto.stat.ResolveScreenNameResult
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class UtilsResolveScreenName(screenName: String) : WebApiRequest<ResolveScreenNameResult>(
    "utils.resolveScreenName"
) {
    init {
        addParam(
            name = "screen_name",
            value = screenName
        )
    }

    override fun parse(r: JSONObject): ResolveScreenNameResult {
        // Both fields are required: a missing or non-numeric object_id or a missing type throws
        // JSONException.
        with(r.getJSONObject("response")) {
            return ResolveScreenNameResult(
                objectId = getLong("object_id"),
                type = getString("type")
            )
        }
    }
}
