package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebBoolApiRequest

/**
 * Uninstalls the application.
 * Params:
 * - app_id Application ID.
 */
internal class AppUninstall(appId: Long) : WebBoolApiRequest("apps.uninstall") {
    init {
        // This class adds app_id as its only parameter.
        param("app_id", appId)
    }
}
