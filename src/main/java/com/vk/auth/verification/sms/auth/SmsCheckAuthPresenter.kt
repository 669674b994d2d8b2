package com.vk.auth.verification.sms.auth

import android.os.Bundle
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.common.R
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.BaseCheckAuthPresenter
import com.vk.auth.verification.base.CheckPresenter
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView

/**
 * The SMS code of a sign-in that asked for the phone's confirmation (validationSid): the code goes
 * back with the sign-in's own state; sending again asks for a new SMS under the same sid. The SMS
 * retriever starts with the presenter, so a code that arrives by SMS is filled in.
 */
class SmsCheckAuthPresenter(
    smsRetrieverClient: SmsRetrieverClient,
    initialCodeState: CodeState?,
    private val validationSid: String,
    private val authState: VkAuthState,
    savedInstanceState: Bundle?
) : BaseCheckAuthPresenter<SmsCheckView, SmsCheckAuthPresenter.SmsDelegate>(), SmsCheckPresenter {

    override val delegate: SmsDelegate = SmsDelegate(initialCodeState, savedInstanceState)

    init {
        smsRetrieverClient.startSmsRetriever()
    }

    inner class SmsDelegate(state: CodeState?, bundle: Bundle?) : CheckPresenter.BaseDelegate<SmsCheckView>(state, bundle) {

        override fun onEnterCode() {
            this@SmsCheckAuthPresenter.doAuth(authState.setCode(code))
        }

        override fun onResendClick() {
            super.onResendClick()
            val command = ValidatePhoneCommand(validationSid, "", false, authModel.clientId, authModel.clientSecret, authModel.useLibVerify())
            val attempt = (codeState as? CodeState.NotReceive)?.attempt ?: (codeState as? CodeState.SmsWait)?.attempt ?: 0
            authModel.validatePhone(command)
                .subscribe({
                    // A new SMS is on its way: the wait starts again.
                    codeState = CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY, attempt + 1)
                    updateViewByState()
                }, {
                    view?.showErrorToast(getString(R.string.vk_auth_load_network_error))
                })
                .let(::disposeOnDestroy)
        }
    }
}
