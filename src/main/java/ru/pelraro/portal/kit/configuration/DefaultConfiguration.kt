/*
 * Fallback configuration. MailApp is the only primary, pinned, default and start app, there are no
 * hidden apps or adapters, and at most four tabs. The inherited appsAvailableForImap is therefore
 * just MailApp.
 */
package ru.pelraro.portal.kit.configuration

import ru.pelraro.portal.app.adapter.AppAdapter

class DefaultConfiguration : PortalKitConfiguration {

    override val primaryAppIds = listOf("MailApp")

    override val pinnedAppIds = listOf("MailApp")

    override val hiddenAppIds = listOf<String>()

    override val defaultAppId = "MailApp"

    override val startAppId = "MailApp"

    override val adapters = listOf<AppAdapter>()

    override val tabLimit = 4

}
