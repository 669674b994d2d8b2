/*
 * Sends apps.removeFromMenu for the given app id as a boolean-result request.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.internal.WebBoolApiRequest

class AppsRemoveFromMenu(appId: Long) : WebBoolApiRequest("apps.removeFromMenu") {

    init {
        param("app_id", appId)
    }

}
