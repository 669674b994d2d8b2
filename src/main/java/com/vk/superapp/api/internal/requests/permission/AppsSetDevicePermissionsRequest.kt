/*
 * Builds an apps.setDevicePermissions call that sets one named permission for an app on the
 * current device.
 */
package com.vk.superapp.api.internal.requests.permission

import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.WebApiBiRequest

internal class AppsSetDevicePermissionsRequest(
    appId: Long,
    name: String,
    value: Boolean = true,
) : WebApiBiRequest("apps.setDevicePermissions") {
    init {
        param(
            key = "app_id",
            value = appId
        )
        param(
            key = "device_id",
            value = SuperappApiCore.apiConfig.deviceId.value
        )
        param(
            key = "name",
            value = name
        )
        // The flag is sent as the text true or false, and because value defaults to true, leaving
        // it out sends true.
        param(key = "value", value = if (value) "true" else "false")
    }
}
