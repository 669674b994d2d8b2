package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Returns the application
 *
 * Params:
 * - app_id Application id.
 * - ref String, sent only when not null.
 *
 */
internal class AppsGet(appId: Long, ref: String? = null) : WebApiRequest<WebApiApplication>(method = "apps.get") {

    init {
        addParam("app_id", appId)
        addParam("extended", 1)
        // The platform is always android, whatever the caller passes.
        addParam("platform", "android")
        ref?.let { addParam("ref", it) }
    }

    /**
     * Only the first item is used, and an empty items array throws JSONException.
     */
    override fun parse(r: JSONObject) = r.getJSONObject("response")
            .getJSONArray("items")
            .getJSONObject(0)
            .let { WebApiApplication.CREATOR.parse(it) }
}
