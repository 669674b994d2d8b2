/*
 * Declares how web view presenters are built for a view and wrapper, in a session-bearing form and
 * a sessionless form, each keyed by a config key. The default methods take a nullable url and pass
 * it on as that key, using an empty string when it is null.
 */
package ru.pelraro.portal.app.adapter.web.presenter

import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

interface PresenterFactory {

    fun createPresenter(view: AuthorizedWebViewPresenter.View, webViewWrapper: BaseWebViewWrapper, configKey: String): AuthorizedWebViewPresenter

    fun createPresenterWithoutSession(view: AuthorizedWebViewPresenter.View, webViewWrapper: BaseWebViewWrapper, configKey: String): AuthorizedWebViewPresenter

    /**
     * The names the fragments create under: with the session, and without it.
     */
    fun createAuthorizedPresenter(view: AuthorizedWebViewPresenter.View, webViewWrapper: BaseWebViewWrapper, url: String?): AuthorizedWebViewPresenter =
            createPresenter(view, webViewWrapper, url.orEmpty())

    /**
     * Same url-to-key mapping as createAuthorizedPresenter, but for the sessionless variant.
     */
    fun createNoAuthPresenter(view: AuthorizedWebViewPresenter.View, webViewWrapper: BaseWebViewWrapper, url: String?): AuthorizedWebViewPresenter =
            createPresenterWithoutSession(view, webViewWrapper, url.orEmpty())
}
