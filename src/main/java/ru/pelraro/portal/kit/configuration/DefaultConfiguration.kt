package ru.pelraro.portal.kit.configuration

import ru.pelraro.portal.app.adapter.AppAdapter

/**
 * MailApp is the primary, pinned, default and start app. No adapters are supplied, and there are
 * at most four tabs.
 */
class DefaultConfiguration : PortalKitConfiguration {

    override fun getPrimaryAppIds() = listOf("MailApp")

    override fun getPinnedAppIds() = listOf("MailApp")

    override fun getHiddenAppIds() = listOf<String>()

    override fun getDefaultAppId() = "MailApp"

    override fun getStartAppId() = "MailApp"

    override fun getAdapters() = listOf<AppAdapter>()

    override fun getTabLimit() = 4

}
