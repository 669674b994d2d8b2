/*
 * Contract for turning a WebView and user agent configurator into a BaseWebViewWrapper.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.webkit.WebView
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

interface WrapperFactory {

    fun createWrapper(webView: WebView, userConfigurator: UserAgentConfigurator): BaseWebViewWrapper
}
