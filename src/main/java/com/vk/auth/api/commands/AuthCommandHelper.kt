/*
 * Holds the auth timeout and retry constants and converts either a token answer or a web auth
 * answer into an AuthResult, returning null when the answer does not count as a success.
 */
package com.vk.auth.api.commands

import com.vk.auth.api.models.AuthCredentials
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.WebAuthAnswer
import java.util.concurrent.TimeUnit

object AuthCommandHelper {

    /**
     * Ten seconds expressed in milliseconds, i.e. 10000.
     */
    val AUTH_TIMEOUT = TimeUnit.SECONDS.toMillis(10)

    const val AUTH_RETRY_COUNT = 3

    /**
     * Turns null or unparsable text into 0, e.g. "42" gives 42 while "abc" or null give 0.
     */
    private fun parseIntSafely(s: String?): Int {
        return try {
            s?.let { s.toInt() } ?: 0
        } catch (e: Exception) {
            0
        }
    }

    fun toAuthResult(authAnswer: AuthAnswer, secretNeeded: Boolean, credentials: AuthCredentials?): AuthResult? {
        // expiresIn is multiplied by 1000 in the result, e.g. 3600 becomes 3600000.
        return if (authAnswer.isSuccess(secretNeeded)) {
            AuthResult(
                authAnswer.accessToken,
                authAnswer.secret,
                authAnswer.userId,
                authAnswer.httpsRequired,
                authAnswer.expiresIn * 1000,
                authAnswer.trustedHash,
                credentials,
                authAnswer.webviewAccessToken,
                authAnswer.webviewRefreshToken,
                authAnswer.webviewExpired
            )
        } else {
            null
        }
    }

    fun toAuthResult(answer: WebAuthAnswer?): AuthResult? {
        if (answer == null || answer.accessToken.isBlank()) return null

        val userId = parseIntSafely(answer.allParams["user_id"] as String?)
        // A missing, unparsable or zero user_id rejects the answer.
        if (userId == 0) return null

        val expiresIn = parseIntSafely(answer.allParams["expires_in"] as String?)

        // The secret is always empty here; missing webview tokens become empty strings and a
        // missing webview expiry becomes 0.
        return AuthResult(
            accessToken = answer.accessToken,
            secret = "",
            userId = userId,
            expiresIn = expiresIn * 1000,
            webviewAccessToken = answer.allParams["webview_access_token"] as String? ?: "",
            webviewRefreshToken = answer.allParams["webview_refresh_token"] as String? ?: "",
            webviewExpired = parseIntSafely(answer.allParams["webview_access_token_expires_in"] as String?)
        )
    }

}
