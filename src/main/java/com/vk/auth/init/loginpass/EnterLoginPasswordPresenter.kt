/*
 * Drives the login and password screen: it keeps the typed login and password, locks the login
 * button while either one is empty, and starts username/password authentication. The credentials
 * can come from the user's input or from stored credentials. On the first attach it asks the
 * credentials manager once for stored credentials. The callback is registered on every attach and
 * removed on detach; it fills the fields and authenticates, asking the user to confirm first when
 * needed. Each click is also reported to the stat sender.
 */
package com.vk.auth.init.loginpass

import androidx.fragment.app.Fragment
import com.vk.auth.api.models.AuthCredentials
import com.vk.auth.base.FacebookAuthPresenter
import com.vk.auth.credentials.CredentialsCallback
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.ForgetPasswordRestoreReason
import com.vk.auth.main.VkAuthState

open class EnterLoginPasswordPresenter :
    FacebookAuthPresenter<LoginPassView>() {

    /**
     * Keeps the stored-credentials lookup to one per presenter instance, even though attachView
     * runs again each time a view is reattached.
     */
    private var storedCredentialsChecked = false

    var login: String = ""
        set(value) {
            field = value
            // Passes false so only the button lock is updated and the field the user is editing is
            // not refilled.
            updateView(false)
        }
    var password: String = ""
        set(value) {
            field = value
            updateView(false)
        }

    private val credentialsCallback = CredentialsCallbackImpl()

    override val authScreen = AuthStatSender.Screen.LOGIN_PASSWORD

    override fun onFBLoginClick(fragment: Fragment) {
        super.onFBLoginClick(fragment)
        statSender.onClick(authScreen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.FACEBOOK_LOGIN_BUTTON)
    }

    override fun attachView(view: LoginPassView) {
        super.attachView(view)
        // Passes true so a newly attached view gets the kept login and password as well as the
        // correct lock state.
        updateView(true)
        credentialsManager.addCallback(credentialsCallback)
        if (!storedCredentialsChecked) {
            credentialsManager.checkForStoredCredentials(credentialsCallback)
            storedCredentialsChecked = true
        }
    }

    override fun detachView() {
        credentialsManager.removeCallback(credentialsCallback)
        super.detachView()
    }

    private fun updateView(fillFields: Boolean) {
        if (fillFields) {
            view?.fillLoginAndPassword(login, password)
        }
        // Locked when either value is empty, for example login "a" with password "" stays locked.
        view?.setLoginButtonLocked(login.isEmpty() || password.isEmpty())
    }

    fun onForgotPasswordClick() {
        // The typed login is passed as is, so it may be empty.
        authRouter.openRestore(login, ForgetPasswordRestoreReason(null))
        statSender.onClick(authScreen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.FORGOT_PASSWORD_BUTTON)
    }

    fun onLoginClick() {
        doAuth(VkAuthState.byUsernamePassword(login, password, null))
        statSender.onClick(authScreen, AuthStatSender.Status.LOGIN, AuthStatSender.Element.LOGIN_BUTTON)
    }

    private inner class CredentialsCallbackImpl : CredentialsCallback {

        override fun onCredentialsRetrieve(credentials: AuthCredentials, needConfirmation: Boolean) {
            if (needConfirmation) {
                // Authentication runs only inside the confirm callback, so nothing happens unless
                // the user confirms.
                view?.showUserConfirmCredentialDialog {
                    view?.fillLoginAndPassword(
                        credentials.username,
                        credentials.password
                    )
                    doAuth(
                        VkAuthState.byUsernamePassword(
                            credentials.username,
                            credentials.password.orEmpty(),
                            null
                        )
                    )
                }
            } else {
                // No confirmation is needed here, so the fields are filled and authentication
                // starts at once.
                view?.fillLoginAndPassword(credentials.username, credentials.password)
                doAuth(
                    VkAuthState.byUsernamePassword(
                        credentials.username,
                        credentials.password.orEmpty(),
                        null
                    )
                )
            }
        }

        override fun onCredentialsRetrieveFail() {
            // When no stored credentials are returned, the keyboard is opened for manual entry.
            view?.showLoginKeyboard()
        }

    }

}
