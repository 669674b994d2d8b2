/*
 * Builds an ads.retargetingHit call from a pixel code and an event name, and reads back the
 * success flag.
 */
package com.vk.superapp.api.internal.requests.stat

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class RetargetingHitRequest(
    code: String,
    event: String,
    targetGroupId: Long?
) : WebApiRequest<Boolean>("ads.retargetingHit") {

    init {
        param("pixel_code", code)
        param("event", event)
        // target_group_id is sent only when a group id is given; null leaves the parameter out.
        targetGroupId?.let { param("target_group_id", it) }
    }

    override fun parse(r: JSONObject): Boolean {
        // A reply without response or success throws JSONException rather than returning false.
        return r.getJSONObject("response").getBoolean("success")
    }
}
