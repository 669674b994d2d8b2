package com.vk.superapp.api.dto.app

import org.json.JSONArray
import org.json.JSONObject

/**
 * The device permissions a user gave an app, and the VK Connect scopes it holds.
 */
data class AppPermissions(
    val grantedPermissions: List<String>,
    val vkConnectPermissions: List<VkConnectPermission>?
) {
    data class VkConnectPermission(val name: String)

    companion object {
        fun parse(json: JSONObject) = AppPermissions(
            strings(json.optJSONArray("permissions")),
            json.optJSONArray("vk_connect_permissions")?.let { array -> strings(array).map { VkConnectPermission(it) } }
        )

        private fun strings(array: JSONArray?) = List(array?.length() ?: 0) { array!!.optString(it) }
    }
}
