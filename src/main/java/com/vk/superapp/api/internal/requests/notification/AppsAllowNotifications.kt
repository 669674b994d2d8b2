/*
 * Builds the apps.allowNotifications call for one app, sending its id as app_id.
 */
package com.vk.superapp.api.internal.requests.notification

import com.vk.superapp.api.internal.WebBoolApiRequest

internal class AppsAllowNotifications(appId: Long) : WebBoolApiRequest("apps.allowNotifications") {
    init {
        param("app_id", appId)
    }
}
