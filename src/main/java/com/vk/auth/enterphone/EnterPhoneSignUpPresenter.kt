/*
 * Shows the phone-entry step of sign-up. The inner delegate builds a phone validation command from
 * the sid and the sign-up model's client credentials. It hands a validated phone to the sign-up
 * strategy. Each of its error callbacks first runs the base handling and then reports the failure
 * to the registration funnel. The delegate is created lazily on first access, and view attach and
 * detach run BaseAuthPresenter's version before EnterPhonePresenter's.
 */
package com.vk.auth.enterphone

import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.SignUpModel
import com.vk.registration.funnels.RegistrationFunnel

import io.reactivex.Observable

open class EnterPhoneSignUpPresenter(sid: String) : BaseAuthPresenter<EnterPhoneView>(), EnterPhonePresenter {
    open inner class SignUpDelegate(country: Country?, phone: String?, val sid: String) : EnterPhonePresenter.BaseDelegate<SignUpModel>(country, phone) {
        override fun onValidatePhoneError(throwable: Throwable) {
            super.onValidatePhoneError(throwable)

            RegistrationFunnel.onSendSmsFailed()
        }

        override fun onCommonServerError() {
            super.onCommonServerError()

            RegistrationFunnel.onCommonServerError()
        }

        override fun onIncorrectPhone() {
            super.onIncorrectPhone()

            RegistrationFunnel.onIncorrectPhone()
        }

        override fun onScreenLoadingError() {
            super.onScreenLoadingError()

            RegistrationFunnel.onScreenLoadingError()
        }

        override val model: SignUpModel
            get() = signUpModel

        override fun validatePhone(country: Country, phone: String): Observable<ValidatePhoneResult> {
            // The sid comes from the delegate's own constructor, and the client id, secret and
            // verification flag are read from the sign-up model each call.
            val command = ValidatePhoneCommand(sid, phone, false, model.clientId, model.clientSecret, model.useLibVerify())
            return model.validatePhone(command)
        }

        override fun onValidatePhone(result: ValidatePhoneResultInternal) {
            // Destructures the internal result into country, phone and server result, in that
            // order.
            val (country, phone, validatePhoneResult) = result
            signUpStrategy.onPhoneEnteredInternal(country, phone, validatePhoneResult)
        }
    }

    /**
     * Lazy, so signUpData's country and phone are read when the delegate is first used, not when
     * the presenter is constructed.
     */
    private val delegateLazy = lazy { createSignUpDelegate(signUpData.country, signUpData.phone, sid) }

    override val delegate: SignUpDelegate
        get() = delegateLazy.value

    protected open fun createSignUpDelegate(country: Country?, phone: String?, sid: String) =
            SignUpDelegate(signUpData.country, signUpData.phone, sid)

    override fun detachView() {
        // Both supertypes declare detachView, so each must be called explicitly through a
        // qualified super.
        super<BaseAuthPresenter>.detachView()
        super<EnterPhonePresenter>.detachView()
    }

    override fun attachView(view: EnterPhoneView) {
        super<BaseAuthPresenter>.attachView(view)
        super<EnterPhonePresenter>.attachView(view)
    }
}
