/*
 * Builds BaseAuthorizedWebViewPresenter instances that share the injected auth manager, custom tab
 * delegate, config, logger and analytics. The session variant takes its cookie provider from the
 * current auth provider and uses the injected platform params. The sessionless variant instead
 * uses an empty params provider and a cookie provider without a web session.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.web.WithoutWebSessionCookieProvider
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import ru.pelraro.webcomponent.params.EmptyPlatformParamsProvider
import ru.pelraro.webcomponent.params.PlatformParamsProvider
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

class PresenterFactoryImpl(private val authManager: AuthManager,
                           private val customTabDelegate: CustomTabDelegate,
                           private val webConfig: WebConfig,
                           private val logger: Logger,
                           private val analytics: Analytics,
                           private val paramsProvider: PlatformParamsProvider): PresenterFactory {

    override fun createPresenter(view: AuthorizedWebViewPresenter.View, webViewWrapper: BaseWebViewWrapper, configKey: String): AuthorizedWebViewPresenter {
        // The !! throws NullPointerException when authManager has no auth provider, so this must
        // be called after one is set.
        val provider = authManager.authProvider!!.webSessionCookieProvider
        return BaseAuthorizedWebViewPresenter(view, webViewWrapper, authManager, customTabDelegate, webConfig, logger, analytics, paramsProvider, provider, configKey)
    }

    override fun createPresenterWithoutSession(view: AuthorizedWebViewPresenter.View, webViewWrapper: BaseWebViewWrapper, configKey: String): AuthorizedWebViewPresenter =
            BaseAuthorizedWebViewPresenter(view, webViewWrapper, authManager, customTabDelegate, webConfig, logger, analytics, EmptyPlatformParamsProvider(), WithoutWebSessionCookieProvider(), configKey)
}
