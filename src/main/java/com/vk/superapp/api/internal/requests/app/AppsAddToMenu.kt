package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebBoolApiRequest

/**
 * Add the application to the menu
 *
 * Params:
 * - app_id Application id.
 *
 */
internal class AppsAddToMenu(appId: Long) : WebBoolApiRequest("apps.addToMenu") {
    init {
        // This class adds app_id as its only parameter.
        param("app_id", appId)
    }
}
