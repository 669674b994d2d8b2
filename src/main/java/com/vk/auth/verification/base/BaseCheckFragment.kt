/*
 * Drives a screen where a code is typed in. The arguments written by fillArgs are read before
 * super.onCreate runs. The view then wires the code field and the continue and resend controls to
 * the presenter. The presenter answers through the CheckView methods to show the resend countdown,
 * fill in the code or lock the UI. Each edit of the field reaches presenter.code through one
 * watcher, added in onViewCreated and removed in onDestroyView after the presenter detaches.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils

/**
 * A screen where a confirmation code is entered: it says where the code went (the phone mask),
 * takes the code, offers to send it again once the wait is over, and hands each step to its
 * presenter. The arguments come from fillArgs; subclasses attach the view to their presenter.
 */
abstract class BaseCheckFragment<P : CheckPresenter<*, *>> : BaseAuthFragment<P>(), CheckView {

    companion object {
        private const val KEY_PHONE_MASK = "phoneMask"
        private const val KEY_VALIDATION_SID = "validationSid"
        private const val KEY_CODE_STATE = "initialCodeState"
        private const val KEY_LOGIN = "login"

        /**
         * The state and login may be null; the null is stored, and extractArguments reads it back
         * as null.
         */
        fun fillArgs(bundle: Bundle, phoneMask: String, validationSid: String, state: CodeState? = null, login: String? = null) {
            bundle.putString(KEY_PHONE_MASK, phoneMask)
            bundle.putString(KEY_VALIDATION_SID, validationSid)
            bundle.putParcelable(KEY_CODE_STATE, state)
            bundle.putString(KEY_LOGIN, login)
        }
    }

    protected lateinit var phoneMask: String
    protected lateinit var validationSid: String
    protected var initialCodeState: CodeState? = null
    protected var login: String? = null

    protected lateinit var codeEditText: EditText
    private lateinit var infoView: TextView
    private lateinit var resendView: TextView

    /**
     * Mirrors every edit into presenter.code, with a null Editable becoming the empty string; text
     * put in by setCode passes through here too.
     */
    private val codeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            presenter.code = s?.toString() ?: ""
        }
    }

    /** Attaches this view to the presenter (its view type is the subclass's). */
    abstract fun attachView()

    /** Reads what fillArgs put in the arguments; runs before the presenter is created. */
    open fun extractArguments() {
        // requireArguments throws when the fragment has no arguments, while a missing mask or sid
        // becomes the empty string.
        val args = requireArguments()
        phoneMask = args.getString(KEY_PHONE_MASK) ?: ""
        validationSid = args.getString(KEY_VALIDATION_SID) ?: ""
        initialCodeState = args.getParcelable(KEY_CODE_STATE)
        login = args.getString(KEY_LOGIN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate, because phoneMask and validationSid are lateinit
        // and reading them earlier throws UninitializedPropertyAccessException.
        extractArguments()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.vk_auth_check_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        infoView = view.findViewById(R.id.check_info)
        codeEditText = view.findViewById(R.id.check_code)
        resendView = view.findViewById(R.id.check_resend)
        infoView.text = getString(R.string.vk_auth_check_code_sent, phoneMask)
        // continueButton is nullable, so these steps are skipped without it; it starts disabled
        // until showByCodeState or unlockContinueButton enables it.
        continueButton?.setText(getString(R.string.vk_auth_check_continue))
        continueButton?.isEnabled = false
        continueButton?.setOnClickListener { presenter.onEnterCode() }
        resendView.setOnClickListener { presenter.onResendClick() }
        codeEditText.addTextChangedListener(codeWatcher)
        addTrackingTextWatchers()
        // Attaching last means the presenter's first calls, such as showByCodeState or setCode,
        // find every view already bound.
        attachView()
    }

    override fun onDestroyView() {
        // Detaching first stops presenter callbacks from reaching views that are being torn down.
        presenter.detachView()
        codeEditText.removeTextChangedListener(codeWatcher)
        super.onDestroyView()
    }

    override fun showByCodeState(state: CodeState) {
        when (state) {
            is CodeState.WithTime -> {
                // Until the wait is over the code can't be asked for again.
                val left = (state.initTime + state.delay - System.currentTimeMillis()).coerceAtLeast(0L) / 1000
                // Example: initTime 10000, delay 60000 and now 25500 leave 44500 ms, which integer
                // division turns into 44 seconds; a deadline already past is clamped to 0 rather
                // than going negative.
                resendView.text = getString(R.string.vk_auth_check_resend_in, left.toInt())
                resendView.isEnabled = false
            }
            is CodeState.NotReceive -> {
                resendView.text = getString(R.string.vk_auth_check_resend)
                resendView.isEnabled = true
            }
        }
        // In either state, continue is enabled only while the field holds non-blank text.
        continueButton?.isEnabled = codeEditText.text.isNotBlank()
    }

    override fun setCode(code: String) {
        // An equal code is skipped, so the text isn't set again and fed back through the watcher
        // into presenter.code; after a change the cursor goes to the end.
        if (codeEditText.text.toString() != code) {
            codeEditText.setText(code)
            codeEditText.setSelection(code.length)
        }
    }

    override fun showCodeKeyboard() {
        AuthUtils.showKeyboard(codeEditText)
    }

    override fun unlockContinueButton() {
        continueButton?.isEnabled = true
    }

    override fun setUiLocked(isLocked: Boolean) {
        // Locking disables the field and makes the resend text unclickable, but leaves the
        // continue button as it is.
        codeEditText.isEnabled = !isLocked
        resendView.isClickable = !isLocked
    }
}
