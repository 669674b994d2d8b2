/*
 * Builds the apps.denyNotifications call for one app, sending its id as app_id.
 */
package com.vk.superapp.api.internal.requests.notification

import com.vk.superapp.api.internal.WebBoolApiRequest

internal class AppsDenyNotifications(appId: Long) : WebBoolApiRequest("apps.denyNotifications") {
    init {
        param("app_id", appId)
    }
}
