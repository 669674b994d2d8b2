/*
 * Builds an apps.getDevicePermissions call for one app and turns the reply into AppPermissions.
 */
package com.vk.superapp.api.internal.requests.permission

import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class AppsGetDevicePermissionsRequest(appId: Long) : WebApiRequest<AppPermissions>(
    "apps.getDevicePermissions"
) {
    init {
        addParam("app_id", appId)
    }

    override fun parse(r: JSONObject): AppPermissions {
        // Reads the response object and hands it to AppPermissions.parse; a reply without that
        // object throws JSONException.
        return AppPermissions.parse(r.getJSONObject("response"))
    }
}
