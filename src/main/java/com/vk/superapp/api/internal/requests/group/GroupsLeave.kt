/*
 * Leaves a group through groups.leave; success means the response is 1.
 */
package com.vk.superapp.api.internal.requests.group

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class GroupsLeave(
    groupId: Long,
) : WebApiRequest<Boolean>("groups.leave") {
    init {
        param("group_id", groupId)
    }

    override fun parse(r: JSONObject): Boolean {
        // getInt throws if the response is missing or non-numeric.
        return r.getInt("response") == 1
    }
}
