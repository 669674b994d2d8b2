/*
 * Connects the mail portal interactor's auth-failure channel to the accessibility error delegate,
 * so each published failure starts the re-auth flow for that profile.
 */
package ru.pelraro.ui.portal.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailPortalPresenterImpl")
class MailPortalPresenterImpl(
    interactorFactory: InteractorFactory,
    private val errorDelegate: AccessibilityErrorDelegate
) : MailPortalPresenter {

    private val interactor: MailPortalInteractor = interactorFactory.createMailPortalInteractor()

    init {
        // The subscription is made in init, so observing starts as soon as the presenter is built,
        // with no separate attach call.
        interactor.getAuthFailureChannel().observe { authData ->
            errorDelegate.onAuthAccessDenied(authData.callback, authData.profile)
        }
    }
}
