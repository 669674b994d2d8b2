/*
 * Holds one set of shared preferences, WebConfig and logger, and wraps each WebView passed in with
 * a new BaseUserAgentConfigurator. Every configurator made here shares those three objects.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.content.SharedPreferences
import android.webkit.WebView
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

class UserAgentConfiguratorFactoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val config: WebConfig,
    private val logger: Logger
) : UserAgentConfiguratorFactory {

    override fun createConfigurator(webView: WebView): UserAgentConfigurator {
        return BaseUserAgentConfigurator(webView, sharedPreferences, config, logger)
    }
}
