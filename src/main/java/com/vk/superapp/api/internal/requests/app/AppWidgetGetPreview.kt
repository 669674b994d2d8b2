/*
 * Asks for a community widget preview built from the given code and type, and returns the inner
 * response object unparsed for the caller to read.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class AppWidgetGetPreview(
    groupId: Long,
    appId: Long,
    code: String,
    type: String
) : WebApiRequest<JSONObject>(method = "appWidgets.getWidgetPreview") {

    init {
        param("group_id", groupId)
        param("app_id", appId)
        param("code", code)
        param("type", type)
    }

    override fun parse(r: JSONObject): JSONObject {
        return r.getJSONObject("response")
    }
}
