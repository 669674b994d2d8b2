package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Confirms the application policy.
 *
 * Params:
 * - app_id Application ID.
 */
internal class AppsConfirmPolicy(appId: Long) : WebApiRequest<Boolean>("apps.confirmPolicy") {

    init {
        addParam("app_id", appId)
    }

    /**
     * Ignores the body and returns true whenever parsing is reached.
     */
    override fun parse(r: JSONObject) = true
}
