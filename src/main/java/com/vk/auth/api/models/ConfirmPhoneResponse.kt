package com.vk.auth.api.models

import org.json.JSONObject

/**
 * The answer of auth.validatePhoneConfirm for the validation session sid: whether a profile
 * already has the phone, and that profile.
 */
data class ConfirmPhoneResponse(
    val sid: String,
    val profileExists: Boolean,
    val profile: ProfileShortInfo?
) {
    companion object {
        @JvmStatic
        fun parse(response: JSONObject, sid: String): ConfirmPhoneResponse {
            val profile = response.optJSONObject("profile")?.let {
                ProfileShortInfo(it.optString("first_name"), it.optString("last_name"), it.optString("phone"), it.optString("photo_200"))
            }
            return ConfirmPhoneResponse(response.optString("sid", sid), profile != null, profile)
        }
    }
}
