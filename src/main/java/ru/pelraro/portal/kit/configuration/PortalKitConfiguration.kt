package ru.pelraro.portal.kit.configuration

import ru.pelraro.portal.app.adapter.AppAdapter

interface PortalKitConfiguration {

    fun getPrimaryAppIds(): List<String>

    fun getPinnedAppIds(): List<String>

    fun getHiddenAppIds(): List<String>

    fun getDefaultAppId(): String

    fun getStartAppId(): String

    fun getAdapters(): List<AppAdapter>

    /**
     * Maximum number of tabs. DefaultConfiguration returns 4.
     */
    fun getTabLimit(): Int
}
