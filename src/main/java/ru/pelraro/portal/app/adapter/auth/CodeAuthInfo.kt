/*
 * Holds an authorization code with its expiry value for code-based auth callbacks.
 */
package ru.pelraro.portal.app.adapter.auth

data class CodeAuthInfo(
    val code: String,
    val expiredIn: Long
)
