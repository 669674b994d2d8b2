package com.vk.superapp.core.api.models

import org.json.JSONObject

/**
 * The answer of a sign-in with the token endpoint: the tokens on success, else the error, a ban or
 * the fields a sign-up needs.
 */
class AuthAnswer(json: JSONObject) {
    val accessToken: String = json.optString("access_token")
    val secret: String? = json.optString("secret").ifEmpty { null }
    val userId: Int = json.optInt("user_id")
    val httpsRequired: Boolean = json.optInt("https_required") == 1
    val expiresIn: Int = json.optInt("expires_in")
    val trustedHash: String? = json.optString("trusted_hash").ifEmpty { null }
    val webviewAccessToken: String = json.optString("webview_access_token")
    val webviewRefreshToken: String = json.optString("webview_refresh_token")
    val webviewExpired: Int = json.optInt("webview_access_token_expires_in")
    val error: String? = json.optString("error").ifEmpty { null }
    val sid: String? = json.optString("sid").ifEmpty { null }
    val banInfo: BanInfo? = json.optJSONObject("ban_info")?.let { BanInfo.parse(it) }
    val signUpFields: List<SignUpField>? = json.optJSONArray("signup_fields")?.let { fields ->
        (0 until fields.length()).mapNotNull { SignUpField.parse(fields.optString(it)) }
    }

    /**
     * A token and a user, and the secret too when one is asked for.
     */
    fun isSuccess(secretNeeded: Boolean): Boolean =
        error == null && accessToken.isNotEmpty() && userId != 0 && (!secretNeeded || !secret.isNullOrEmpty())
}
