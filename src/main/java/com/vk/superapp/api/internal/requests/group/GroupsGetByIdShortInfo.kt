/*
 * Fetches one group through groups.getById with short-info fields and parses the first array
 * element.
 */
package com.vk.superapp.api.internal.requests.group

import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class GroupsGetByIdShortInfo(
    groupId: Long,
) : WebApiRequest<WebGroupShortInfo>("groups.getById") {
    init {
        param("group_id", groupId)
        param("fields", "id,name,screen_name,is_closed,type,is_member,description,photo_50,photo_100,photo_200")
    }

    override fun parse(r: JSONObject): WebGroupShortInfo {
        // An empty response array throws here, and a non-object first element fails the cast.
        val json = r.getJSONArray("response").get(0) as JSONObject
        return WebGroupShortInfo.parse(json)
    }
}
