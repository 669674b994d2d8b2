/*
 * Holds an access token with its expiry value for access-token auth callbacks.
 */
package ru.pelraro.portal.app.adapter.auth

data class AccessTokenAuthInfo(
    val accessToken: String,
    val expiresIn: Long
)
