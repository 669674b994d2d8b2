/*
 * Singleton exposing appId; @JvmName renames the function so it does not clash with the property's
 * getter.
 */
package ru.pelraro.portal

object PortalAppIdProviderImpl : PortalAppIdProvider {
    val appId: String
        get() = ""

    @JvmName("readAppId")
    fun getAppId(): String = appId
}
