/*
 * Sign-up version of the SMS code screen. createArgs stores a display-formatted phone in the
 * shared arguments and keeps the raw phone separately; extractArguments reads the raw phone back,
 * and createPresenter passes it to SmsCheckSignUpPresenter. The code field is also reported to
 * registration funnel tracking through one text watcher and through a field list read on demand.
 */
package com.vk.auth.verification.sms.signup

import android.content.Context
import android.os.Bundle

import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView
import com.vk.registration.funnels.isElementFilled
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.stat.scheme.SchemeStat

open class SmsCheckSignUpFragment : SmsCheckFragment<SmsCheckView.SignUp>(), SmsCheckView.SignUp {

    companion object {
        fun createArgs(context: Context, phone: String, validationSid: String): Bundle {
            return Bundle(5).apply {
                // The formatted number fills the shared mask slot for display, while the raw
                // number under "phone" is what the presenter receives.
                BaseCheckFragment.fillArgs(this, VkPhoneFormatUtils.formatPhone(context, phone), validationSid)
                putString("phone", phone)
            }
        }
    }

    private lateinit var phone: String

    /**
     * A single instance is kept so that removeTrackingTextWatchers detaches the same listener that
     * addTrackingTextWatchers attached.
     */
    private val codeTextWatcher = TrackingTextWatcher(TrackingElement.Registration.SMS_CODE, RegistrationElementsTracker)

    override val eventScreen: SchemeStat.EventScreen get() = SchemeStat.EventScreen.REGISTRATION_PHONE_VERIFY

    override fun attachView() {
        (presenter as SmsCheckPresenter).attachView(this)
    }

    override fun extractArguments() {
        super.extractArguments()
        // Throws if the fragment was created without the "phone" argument that createArgs puts in.
        phone = arguments?.getString("phone")!!
    }

    override fun createPresenter(savedInstanceState: Bundle?): SmsCheckSignUpPresenter {
        return SmsCheckSignUpPresenter(smsRetrieverClient, initialCodeState, phone, validationSid, savedInstanceState)
    }

    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> {
        // The lambda defers the check, so the code field's fill state is read when the list is
        // consumed rather than when it is built.
        return listOf(
                TrackingElement.Registration.SMS_CODE to { codeEditText.isElementFilled() }
        )
    }

    override fun addTrackingTextWatchers() {
        codeEditText.addTextChangedListener(codeTextWatcher)
    }

    override fun removeTrackingTextWatchers() {
        codeEditText.removeTextChangedListener(codeTextWatcher)
    }

}
