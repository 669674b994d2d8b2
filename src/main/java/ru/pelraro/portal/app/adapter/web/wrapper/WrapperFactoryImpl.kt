/*
 * Factory that wraps each given WebView in a new BaseWebViewWrapperImpl, passing its configurator
 * along. All wrappers from one factory share the same logger and analytics; when none are passed,
 * EmptyLogger and EmptyAnalytics are used.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import android.webkit.WebView
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.EmptyAnalytics
import ru.pelraro.portal.app.adapter.logger.EmptyLogger
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.webcomponent.configurator.UserAgentConfigurator

class WrapperFactoryImpl(
        private val logger: Logger = EmptyLogger(),
        private val analytics: Analytics = EmptyAnalytics()
) : WrapperFactory {

    override fun createWrapper(webView: WebView, userConfigurator: UserAgentConfigurator): BaseWebViewWrapper =
            BaseWebViewWrapperImpl(
                    webView = webView,
                    userConfigurator = userConfigurator,
                    logger = logger,
                    analytics = analytics
            )
}
