/*
 * Builds the arguments for the SMS code screen shown during login and rebuilds its presenter from
 * them. createArgs stores the auth state next to the shared check arguments. extractArguments
 * reads that state back after the base class reads its own. createPresenter then hands it to
 * SmsCheckAuthPresenter together with the inherited retriever, code state and validation sid.
 */
package com.vk.auth.verification.sms.auth

import android.os.Bundle

import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CodeState
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView

open class SmsCheckAuthFragment : SmsCheckFragment<SmsCheckView>() {

    companion object {
        fun createArgs(
                phoneMask: String,
                authState: VkAuthState,
                validationSid: String,
                state: CodeState? = null,
                showPasswordLogin: Boolean = false
        ): Bundle {
            return Bundle(5).apply {
                // The username is only passed on when requested
                val username = if (showPasswordLogin) authState.authCredentials?.username else null
                // When showPasswordLogin is false, or the state carries no credentials, null is
                // passed as the username.
                BaseCheckFragment.fillArgs(this, phoneMask, validationSid, state, username)
                putParcelable("authState", authState)
            }
        }
    }

    protected lateinit var authState: VkAuthState

    override fun attachView() {
        (presenter as SmsCheckPresenter).attachView(this)
    }

    override fun extractArguments() {
        super.extractArguments()
        // The non-null assertion throws if the bundle was not built by createArgs. This must run
        // before createPresenter, which reads the lateinit authState.
        authState = arguments?.getParcelable<VkAuthState>("authState")!!
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckAuthPresenter {
        return SmsCheckAuthPresenter(smsRetrieverClient, initialCodeState, validationSid, authState, savedInstanceState)
    }

}
