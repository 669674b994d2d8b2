// Stand-in for part of VK's super-app browser SDK (not served): the device permissions that a mini
// app asks for through the bridge, by the keys that the app permissions requests use.
package com.vk.superapp.browser.internal.utils

interface VkUiPermissionsHandler {

    fun addPermission(permission: Permissions)

    fun hasPermission(permission: Permissions): Boolean

    enum class Permissions(val key: String) {
        GEO("location"),
        PHONE("phone_number"),
        EMAIL("email")
    }
}
