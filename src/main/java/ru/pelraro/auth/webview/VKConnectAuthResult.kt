/*
 * Holds the fields a VK login can return, all optional.
 */
package ru.pelraro.auth.webview

data class VKConnectAuthResult(
    val accessToken: String? = null,
    val silentToken: String? = null,
    val uuid: String? = null,
    val userId: Int = 0
)
