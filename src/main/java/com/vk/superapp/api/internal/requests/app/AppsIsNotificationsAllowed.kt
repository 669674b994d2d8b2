/*
 * Asks whether notifications are allowed for one app, and returns false when the response object
 * or its is_allowed flag is absent.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsIsNotificationsAllowed(appId: Long) : WebApiRequest<Boolean>("apps.isNotificationsAllowed") {

    init {
        param("app_id", appId)
    }

    override fun parse(r: JSONObject): Boolean {
        return r.optJSONObject("response")?.optBoolean("is_allowed") ?: false
    }
}
