/*
 * Declares how a UserAgentConfigurator is built for a given WebView.
 */
package ru.pelraro.portal.app.adapter.web.configurator

import android.webkit.WebView
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

interface UserAgentConfiguratorFactory {

    fun createConfigurator(webView: WebView): UserAgentConfigurator
}
