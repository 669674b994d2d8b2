/*
 * Builds a UserAgentConfiguratorFactory for one app id. It takes the default shared preferences,
 * the WebConfig from that app's Portal locator and that app's logger, then hands all three to
 * UserAgentConfiguratorFactoryImpl.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig

object UserAgentConfiguratorFactoryCreator {

    @JvmStatic
    fun createFactory(context: Context, appUniqueId: String): UserAgentConfiguratorFactory {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val config = Portal.getLocator(appUniqueId).get(WebConfig::class.java)
        val logger = Portal.getLogger(appUniqueId)
        return UserAgentConfiguratorFactoryImpl(sharedPreferences, config, logger)
    }
}
