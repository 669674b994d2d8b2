// Stand-in for part of VK's super-app browser SDK (not served): the client errors that the Android
// side of the JS bridge reports to a mini app, as {"error_type":"client_error","error_data":{...}}.
package com.vk.superapp.browser.internal.utils

import org.json.JSONObject

object VkAppsErrors {

    enum class Client(val code: Int, val reason: String) {
        UNKNOWN_ERROR(1, "Unknown error"),
        USER_DENIED(4, "User denied"),
        MISSING_PARAMS(5, "Missing required params"),
        INVALID_PARAMS(11, "Invalid params"),
        INACTIVE_SCREEN(12, "Inactive screen");

        fun toJson(): JSONObject = JSONObject()
            .put("error_type", "client_error")
            .put("error_data", JSONObject().put("error_code", code).put("error_reason", reason))
    }
}
