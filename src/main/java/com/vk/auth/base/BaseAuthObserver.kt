/*
 * Subscribes to the stream of a sign-in and receives its AuthResult or its failure. onNext saves
 * any credentials and then reports the result, while onError sends each failure by its type to an
 * open hook that a subclass may override. A failure that needs validation starts
 * auth.validatePhone, and its answer chooses between the libverify check and the SMS code screen.
 * Every request started here is added to the shared CompositeDisposable, so disposing that cancels
 * it.
 */
package com.vk.auth.base

import android.content.Context
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.common.R
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.main.AuthCallbackAdapter
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkAuthActionsDelegate
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CodeState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.SignUpField
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import java.io.IOException

/**
 * Takes the end of a sign-in: a result is kept and told to the auth callbacks; each failure the
 * sign-in commands raise goes to its own step (a ban screen, the phone's confirmation, the sign-up,
 * a message). The view, strategy, router, credentials and statistics are read at each call, so
 * the current ones serve.
 */
open class BaseAuthObserver(
    protected val appContext: Context,
    protected val authModel: AuthModel,
    protected val usersStore: UsersStore,
    private val viewProvider: () -> AuthView?,
    private val signUpStrategyProvider: () -> SignUpStrategy,
    protected val authActionsDelegate: VkAuthActionsDelegate,
    private val authRouterProvider: () -> AuthRouter,
    private val credentialsManagerProvider: () -> CredentialsManager,
    private val statSenderProvider: () -> AuthStatSender,
    private val disposables: CompositeDisposable
) : DisposableObserver<AuthResult>() {

    override fun onNext(authResult: AuthResult) {
        // The credentials are saved before the callbacks hear of the sign-in; a result without
        // credentials skips the save.
        authResult.authCredentials?.let { credentialsManagerProvider().save(it) }
        AuthCallbackAdapter.onAuth(authResult)
    }

    override fun onComplete() = Unit

    /**
     * An IOException counts as a network failure. Any other unmatched error shows its own message,
     * or the generic load-error text when it has none. When the view provider returns null, the
     * message is dropped.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is AuthExceptions.NeedSignUpException -> onNeedSignUp(e.username, e.signUpFields, e.sid)
            is AuthExceptions.IncorrectLoginDataException -> onIncorrectLoginData(e.authState, e.authAnswer)
            is AuthExceptions.ExchangeTokenException -> onInvalidExchangeToken(e.authAnswer)
            is AuthExceptions.BannedUserException -> authRouterProvider().openBanScreen(e.banInfo)
            is AuthExceptions.NeedValidationException -> onNeedValidation(e.authState, e.authAnswer)
            is IOException -> onNetworkError()
            else -> viewProvider()?.showErrorMessage(e.message ?: appContext.getString(R.string.vk_auth_load_network_error))
        }
    }

    open fun onIncorrectLoginData(authState: VkAuthState, answer: AuthAnswer) {
        viewProvider()?.showErrorMessage(appContext.getString(R.string.vk_auth_incorrect_login_data))
    }

    open fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        viewProvider()?.showErrorMessage(appContext.getString(R.string.vk_auth_incorrect_login_data))
    }

    /**
     * The account does not exist yet: the sign-up starts.
     */
    open fun onNeedSignUp(username: String, signUpFields: List<SignUpField>, sid: String) {
        signUpStrategyProvider().startRegistration()
    }

    open fun onNetworkError() {
        viewProvider()?.showErrorToast(appContext.getString(R.string.vk_auth_load_network_error))
    }

    open fun validatePhone(sid: String): Observable<ValidatePhoneResult> {
        // Only sid identifies the validation here: the phone is passed empty and voice is off. The
        // client id, the secret and libverify support come from the auth model.
        val command = ValidatePhoneCommand(sid, "", false, authModel.clientId, authModel.clientSecret, authModel.useLibVerify())
        return authModel.validatePhone(command)
    }

    /**
     * The sign-in waits for the phone's confirmation: a code is sent, and its screen opens.
     */
    private fun onNeedValidation(authState: VkAuthState, answer: AuthAnswer) {
        // Without a sid there is nothing to validate, so the failure re-enters onError as an
        // IllegalStateException carrying the answer's error text. It then falls to the
        // generic-message branch, which shows the load-error text when that text is null.
        val sid = answer.sid ?: return onError(IllegalStateException(answer.error))
        // The sender is fetched once, so the success and error events of this request reach the
        // same sender.
        val statSender = statSenderProvider()
        val disposable = validatePhone(sid)
            .doOnNext { statSender.onValidatePhoneSuccess() }
            .doOnError { statSender.onValidatePhoneError(it) }
            .subscribe({ result ->
                if (result.libverifySupport) {
                    // The libverify check receives the new sid, with empty strings in the other
                    // two places.
                    authRouterProvider().openLibVerifyCheck(authState, "", result.sid, "")
                } else {
                    // The SMS wait is stamped with the current time, CodeState.DEFAULT_DELAY and
                    // 0.
                    val codeState = CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY, 0)
                    authRouterProvider().openBaseCheck(authState, "", result.sid, codeState, false)
                }
            }, { error ->
                if (error is IOException) onNetworkError() else viewProvider()?.showErrorMessage(error.message ?: "")
            })
        // Adding the subscription to the shared disposables lets its owner cancel the request, and
        // then neither callback runs.
        disposables.add(disposable)
    }
}
