package ru.pelraro.portal.kit.configuration

import ru.pelraro.portal.app.adapter.AppAdapter

interface PortalKitConfiguration {

    val primaryAppIds: List<String>

    val pinnedAppIds: List<String>

    val hiddenAppIds: List<String>

    val defaultAppId: String

    val startAppId: String

    val adapters: List<AppAdapter>

    /**
     * Maximum number of tabs. DefaultConfiguration returns 4.
     */
    val tabLimit: Int

    /**
     * The apps an IMAP account can use; by default only the default app.
     */
    val appsAvailableForImap: List<String>
        get() = listOf(defaultAppId)
}
