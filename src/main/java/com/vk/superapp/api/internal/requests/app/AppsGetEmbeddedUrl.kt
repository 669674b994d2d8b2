package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Returns the embedded view url of the application
 *
 * Params:
 * - app_id Application ID.
 * - url URL.
 * - ref Referrer.
 */
internal class AppsGetEmbeddedUrl(
    appId: Long,
    url: String,
    ref: String? = null
) : WebApiRequest<String>("apps.getEmbeddedUrl") {

    init {
        addParam("app_id", appId)
        addParam("url", url)
        addParam("ref", ref)
    }

    /**
     * Only view_url is returned from the response, and a missing key throws JSONException.
     */
    override fun parse(r: JSONObject) = r.getJSONObject("response").getString("view_url")
}
