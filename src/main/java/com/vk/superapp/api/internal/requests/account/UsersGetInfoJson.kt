/*
 * Requests a user profile with a fixed field list and returns the raw reply unparsed, still inside
 * its response envelope.
 */
package com.vk.superapp.api.internal.requests.account

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class UsersGetInfoJson(userId: Long) : WebApiRequest<JSONObject>(method = "users.get") {

    init {
        // A userId of 0 sends no user_id.
        if (userId != 0L) {
            param(key = "user_id", value = userId)
        }
        param(key = "fields", value = "city,sex,country,photo_100,photo_200,timezone,bdate,photo_max_orig")
    }

    override fun parse(r: JSONObject): JSONObject = r
}
