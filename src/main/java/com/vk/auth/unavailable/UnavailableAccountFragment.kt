/*
 * Shows a screen saying the account for the given phone number is unavailable. The message has the
 * number picked out in the primary text color, with one button that contacts support and one that
 * tries another number. Both clicks go to UnavailableAccountPresenter. The arguments built by
 * createArgs are read in onCreate. createPresenter needs both fields, so it must not run before
 * they are set there.
 */
package com.vk.auth.unavailable

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils
import com.vk.palette.VkThemeHelperBase

class UnavailableAccountFragment : LandingFragment<UnavailableAccountPresenter>() {

    companion object {
        /**
         * The keys "profileInfo" and "phone" must match the ones read in onCreate, or the !! there
         * throws.
         */
        fun createArgs(profileInfo: ProfileInfo, phone: String) = Bundle(2).apply {
            putParcelable("profileInfo", profileInfo)
            putString("phone", phone)
        }
    }

    private lateinit var profileInfo: ProfileInfo
    private lateinit var phone: String
    private lateinit var messageTextView: TextView
    private lateinit var supportButton: View
    private lateinit var tryAnotherPhoneButton: View

    /**
     * The span runs from the first place the phone occurs in the formatted message to that point
     * plus the phone's length. For example, if the phone starts at index 20 and has 12 characters,
     * characters 20 to 31 are colored.
     */
    private fun updateMessageText() {
        val fullText = getString(R.string.vk_auth_sign_up_account_unavailable_message, phone)
        val start = fullText.indexOf(phone)
        val end = start + phone.length
        val spannableFullText = SpannableStringBuilder(fullText)
        spannableFullText.setSpan(ForegroundColorSpan(VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_text_primary)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageTextView.text = spannableFullText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both values are set before super.onCreate runs. Missing arguments throw here and do not
        // fail later.
        this.profileInfo = arguments?.getParcelable("profileInfo")!!
        this.phone = arguments?.getString("phone")!!
        super.onCreate(savedInstanceState)
        // Hides any soft keyboard that is still open, since this screen has no text input.
        AuthUtils.hideKeyboard(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_unavailable_account_fragment, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        messageTextView = view.findViewById(R.id.message_text_view)

        supportButton = view.findViewById(R.id.support_button)
        tryAnotherPhoneButton = view.findViewById(R.id.try_another_number_text_view)

        supportButton.setOnClickListener { presenter.onSupportClick() }
        tryAnotherPhoneButton.setOnClickListener { presenter.onTryAnotherPhoneClick() }

        // Runs only after messageTextView is assigned, because it writes into that view.
        updateMessageText()
    }

    override fun createPresenter(savedInstanceState: Bundle?): UnavailableAccountPresenter {
        return UnavailableAccountPresenter(profileInfo, phone)
    }

    /**
     * Left empty, so the buttons stay enabled whatever lock state is requested.
     */
    override fun setUiLocked(locked: Boolean) {}

}
