/*
 * Asks whether a group may message a user and reads is_allowed from the response object.
 */
package com.vk.superapp.api.internal.requests.group

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class GroupsIsMessagesAllowed(
    val groupId: Long,
    val userId: Long
) : WebApiRequest<Boolean>("messages.isMessagesFromGroupAllowed") {

    init {
        param("group_id", groupId)
        param("user_id", userId)
    }

    override fun parse(r: JSONObject): Boolean {
        val resp = r.optJSONObject("response")
        // No response object, or is_allowed other than 1, gives false.
        return resp != null && resp.optInt("is_allowed") == 1
    }
}
