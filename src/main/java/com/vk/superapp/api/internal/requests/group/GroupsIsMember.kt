/*
 * Checks through groups.isMember whether a user belongs to a group.
 */
package com.vk.superapp.api.internal.requests.group

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class GroupsIsMember(groupId: Long, userId: Long) : WebApiRequest<Boolean>("groups.isMember") {
    init {
        param("group_id", groupId)
        param("user_id", userId)
    }

    override fun parse(r: JSONObject): Boolean {
        // A missing or non-numeric response yields 0, which reads as false.
        return r.optInt("response") == 1
    }
}
