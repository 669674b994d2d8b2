/*
 * Models how a VK UI screen can close: with a status parsed from JSON, an auth result or a logout.
 * Only Status can write itself into an Intent, under extra keys the caller chooses.
 */
package com.vk.superapp.browser.internal.delegates.data

import android.content.Intent
import com.vk.auth.api.models.AuthResult
import org.json.JSONObject

internal sealed class VkUiCloseData {
    internal class Status(jsonData: JSONObject) : VkUiCloseData() {
        val text: String = jsonData.optString("text")
        val status: String = jsonData.optString("status")
        /**
         * Null when the JSON has no object under "payload", so packToIntent then leaves out that
         * extra.
         */
        val payload: String? = jsonData.optJSONObject("payload")?.toString()
        val requestId: String = jsonData.optString("request_id")

        fun packToIntent(statusKey: String, payloadKey: String, requestIdKey: String): Intent =
            Intent().apply {
                putExtra(statusKey, status)
                payload?.let { putExtra(payloadKey, it) }

                // optString gives an empty string for a missing request_id, so a blank id adds no
                // extra.
                if (requestId.isNotBlank()) {
                    putExtra(requestIdKey, requestId)
                }
            }
    }

    internal class Auth(
        val authResult: AuthResult
    ): VkUiCloseData()

    internal class Logout(
        val wasLoggedIn: Boolean,
        val showLoginPassword: Boolean
    ): VkUiCloseData()
}
