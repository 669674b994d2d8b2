/*
 * Connects BindEmailInteractor results to the view and the auth callback. The constructor
 * subscribes to both interactor channels, so results triggered by the click handlers are handled
 * as they are published. On sign-in success it asks the auth callback to start the login screen in
 * bind mode, and on sign-up success it opens the service chooser with the signup token and known
 * fields. Failures show a network error.
 */
package ru.pelraro.ui.auth.bind

import android.os.Bundle
import java.io.Serializable
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.Message
import ru.pelraro.mailbox.cmd.Result

class BindEmailPresenter(
    private val interactor: BindEmailInteractor,
    private var view: BindEmailContract.View,
    private val authCallback: AuthMessageCallback,
    private val analytics: MailAppAnalytics
) : BindEmailContract.Presenter {

    /**
     * Observers are attached during construction, before any click can trigger a request that
     * publishes to the channels.
     */
    init {
        observeSignInPrepare()
        observeRegistrationPrepare()
    }

    private fun observeSignInPrepare() {
        interactor.emailInfoChannel.observe { result ->
            when (result) {
                is Result.Success -> {
                    view.showSignInScreen()
                    authCallback.onMessageHandle(Message(Message.Id.START_LOGIN_SCREEN_FOR_BIND, Bundle().apply {
                        putBoolean("login_screen_for_bind", true)
                    }))
                }
                is Result.Failure -> {
                    // Only sign-in failures are reported to analytics; sign-up failures just show
                    // the error.
                    analytics.onBindInitError()
                    view.showNetworkError()
                }
            }
        }
    }

    private fun observeRegistrationPrepare() {
        interactor.signupPrepareChannel.observe { result ->
            view.hideProgress()
            when (result) {
                is Result.Success -> {
                    val response = result.result
                    view.openServiceChooser(Bundle().apply {
                        putString("signup_token", response.signupToken)
                        // The cast lets putSerializable accept knownFields, and a null value
                        // passes through the nullable cast unchanged.
                        putSerializable("known_fields", response.knownFields as Serializable?)
                    })
                }
                is Result.Failure -> view.showNetworkError()
            }
        }
    }

    override fun onViewCreated() {
        analytics.onBindEmailOpened()
    }

    override fun onSignInClicked() {
        view.hideProgress()
        analytics.onBindEmailLogin()
        interactor.requestSignIn()
    }

    override fun onRegisterClicked() {
        view.hideProgress()
        analytics.onBindEmailRegister()
        interactor.requestSignUp()
    }

    override fun onRegisterUnavailable() {
        // Opens the chooser with an empty Bundle, so it receives neither signup_token nor
        // known_fields.
        view.openServiceChooser(Bundle())
    }
}
