/*
 * Presenter base for sign-up code checks that layers CheckPresenter's delegate forwarding over
 * BaseAuthPresenter's lifecycle and handles the phone-confirmation result. Attach and detach go to
 * the delegate first and then to the base presenter, while saving state goes only through the
 * CheckPresenter path. Subclasses pass a confirmation stream to subscribeValidatePhoneObservable.
 * It reports statistics and holds the progress and UI lock while the stream runs. A success goes
 * to the sign-up strategy, and API error codes turn into messages, a dialog or navigation.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import com.vk.api.sdk.exceptions.VKApiCodes
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.common.R
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpModel
import com.vk.registration.funnels.RegistrationFunnel
import io.reactivex.Observable

abstract class BaseCheckSignUpPresenter<V : CheckView.SignUp, D : CheckPresenter.BaseDelegate<V>>(
    private val phone: String
) : BaseAuthPresenter<V>(), CheckPresenter<V, D> {

    /**
     * Kotlin needs an explicit choice here, and the interface default yields null unless a
     * subclass overrides it.
     */
    override val delegate: D?
        get() = super<CheckPresenter>.delegate

    override fun attachView(view: V) {
        super<CheckPresenter>.attachView(view)
        super<BaseAuthPresenter>.attachView(view)
    }

    override fun detachView() {
        super<CheckPresenter>.detachView()
        super<BaseAuthPresenter>.detachView()
    }

    override fun onSaveState(outState: Bundle) {
        super<CheckPresenter>.onSaveState(outState)
    }

    override val authScreen: AuthStatSender.Screen
        get() = super<CheckPresenter>.authScreen

    protected fun subscribeValidatePhoneObservable(
        obs: Observable<Pair<ConfirmPhoneResponse, SignUpModel.VerificationResult>>
    ) {
        // The counters rise on subscribe and fall on terminate, so one finished stream, successful
        // or failed, leaves them balanced.
        val dispose = obs
            .doOnNext { statSender.onValidatePhoneConfirmSuccess(authScreen) }
            .doOnError { err -> statSender.onValidatePhoneConfirmError(authScreen, err) }
            .doOnSubscribe { progressCount++; uiLockedCount++ }
            .doOnTerminate { progressCount--; uiLockedCount-- }
            .subscribe({ result ->
                signUpStrategy.onPhoneConfirmedInternal(
                    phone,
                    result.first,
                    result.second,
                    authActionsDelegate
                )
            }) { err ->
                if(err !is VKApiExecutionException) {
                    // Errors that are not API execution errors count as a screen loading error and
                    // skip the code checks below.
                    RegistrationFunnel.onScreenLoadingError()
                    view?.showErrorMessage("")
                    return@subscribe
                }

                // Every API error is counted as an incorrect code before the branches below choose
                // what the user sees.
                RegistrationFunnel.onIncorrectSmsCode()
                if (err.code == 1110) {
                    view?.showErrorMessage(getString(R.string.vk_auth_wrong_code))
                } else if (err.code == 1004) {
                    // Hands the phone to onPhoneAlreadyUsed, whose callback reopens the phone
                    // entry screen.
                    onPhoneAlreadyUsed(phone) { signUpRouter.openEnterPhone() }
                } else if (err.code == VKApiCodes.CODE_ACCESS_DENIED) {
                    // the sign-up session is no longer valid, offer to start over
                    view?.showDialog(
                        getString(R.string.vk_auth_error),
                        getString(R.string.vk_auth_sign_up_invalid_session),
                        getString(R.string.ok),
                        signUpStrategy::startRegistration,
                        cancelable = false
                    )
                } else if (err.hasLocalizedMessage && err.message != null) {
                    view?.showErrorMessage(err.message!!)
                } else {
                    RegistrationFunnel.onCommonServerError()
                    view?.showErrorMessage("")
                }
            }
        // The subscription lives until the presenter is destroyed, not just until the view
        // detaches.
        disposeOnDestroy(dispose)
    }
}
