package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Remove all recent (visited) apps.
 * Params:
 * - platform string Platform string, sent only when not null.
 */
internal class AppsClearRecents(platform: String?) : WebApiRequest<Boolean>("apps.clearRecents") {
    init {
        // A null platform omits the parameter rather than sending an empty value.
        platform?.let { param("platform", it) }
    }

    /**
     * Ignores the body, so any response that reaches parsing yields true.
     */
    override fun parse(r: JSONObject) = true
}
