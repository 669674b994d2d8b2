package com.vk.auth.verification.sms.signup

import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.common.R
import com.vk.auth.main.SignUpModel
import com.vk.auth.verification.base.BaseCheckSignUpPresenter
import com.vk.auth.verification.base.CheckPresenter
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView

/**
 * The SMS code that confirms the sign-up's phone: the code is confirmed under the sign-up's
 * validation sid and the sign-up goes on with it (BaseCheckSignUpPresenter); sending again asks
 * for a new SMS to the phone. The SMS retriever starts with the presenter.
 */
class SmsCheckSignUpPresenter(
    smsRetrieverClient: SmsRetrieverClient,
    initialCodeState: CodeState?,
    private val phone: String,
    private val validationSid: String,
    savedInstanceState: Bundle?
) : BaseCheckSignUpPresenter<SmsCheckView.SignUp, SmsCheckSignUpPresenter.SmsDelegate>(phone), SmsCheckPresenter {

    override val delegate: SmsDelegate = SmsDelegate(initialCodeState, savedInstanceState)

    init {
        smsRetrieverClient.startSmsRetriever()
    }

    /** An SMS code screen of the sign-up is always its sign-up form. */
    override fun attachView(view: SmsCheckView) {
        attachView(view as SmsCheckView.SignUp)
    }

    inner class SmsDelegate(state: CodeState?, bundle: Bundle?) : CheckPresenter.BaseDelegate<SmsCheckView.SignUp>(state, bundle) {

        override fun onEnterCode() {
            val code = code
            val command = ValidatePhoneConfirmCommand(phone, validationSid, code, 0, null)
            subscribeValidatePhoneObservable(
                signUpModel.confirmPhone(command)
                    .map<Pair<ConfirmPhoneResponse, SignUpModel.VerificationResult>>(EnterCodeResultMapper(code))
            )
        }

        override fun onResendClick() {
            super.onResendClick()
            val command = ValidatePhoneCommand(validationSid, phone, false, signUpModel.clientId, signUpModel.clientSecret, signUpModel.useLibVerify())
            val attempt = (codeState as? CodeState.NotReceive)?.attempt ?: (codeState as? CodeState.SmsWait)?.attempt ?: 0
            signUpModel.validatePhone(command)
                .subscribe({
                    codeState = CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY, attempt + 1)
                    updateViewByState()
                }, {
                    view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
                })
                .let(::disposeOnDestroy)
        }
    }
}
