/*
 * A login-and-password entry screen. Text watchers copy every edit into the presenter's login and
 * password, and button clicks are handed to the presenter. Through LoginPassView the presenter can
 * refill the fields, lock controls and ask the user to confirm saved credentials. AlignmentHelper
 * is given two layout routines, one used while the keyboard is shown and one while it is hidden.
 * The start arguments come from createArgs and can be replaced later through update, and the
 * presenter is attached only after every view and listener is set.
 */
package com.vk.auth.init.loginpass

import android.animation.LayoutTransition
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.AlignmentHelper
import com.vk.auth.base.FacebookAuthFragment
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.utils.AuthUtils
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible

open class EnterLoginPasswordFragment :
    FacebookAuthFragment<EnterLoginPasswordPresenter>(),
    LoginPassView {

    companion object {
        private const val ARG_WITH_CLOSE_BUTTON = "WITH_CLOSE_BUTTON"
        private const val ARG_LOGIN = "LOGIN"

        /**
         * Builds the arguments read back later: the close-button flag in onCreate and the
         * prefilled login in onViewCreated.
         */
        fun createArgs(withCloseButton: Boolean, login: String): Bundle {
            return Bundle(2).apply {
                putBoolean(ARG_WITH_CLOSE_BUTTON, withCloseButton)
                putString(ARG_LOGIN, login)
            }
        }
    }

    private lateinit var titleView: TextView
    private lateinit var loginEditText: EditText
    private lateinit var passEditText: EditText
    private lateinit var loginButton: View
    private lateinit var passwordContainer: VkAuthPasswordView

    /**
     * Runs after each change and passes the whole text, so presenter.login always matches the
     * field, including after programmatic setText calls from fillLoginAndPassword.
     */
    private val loginTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            presenter.login = s.toString()
        }
    }
    private val passwordTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            presenter.password = s.toString()
        }
    }
    /**
     * These are lazy because resources can only be read once the fragment is attached to a
     * context, which is not the case when fields are initialised.
     */
    private val logoSizeLarge by lazy { resources.getDimensionPixelSize(R.dimen.vk_auth_logo_size) }
    private val logoSizeSmall by lazy { resources.getDimensionPixelSize(R.dimen.vk_auth_logo_size_mini) }
    /**
     * Set from the arguments in onCreate and reused by update to restore the toolbar navigation
     * icon.
     */
    private var withCloseButton: Boolean = false


    override fun createPresenter(savedInstanceState: Bundle?) = EnterLoginPasswordPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no arguments the flag stays false.
        withCloseButton = arguments?.getBoolean(ARG_WITH_CLOSE_BUTTON) ?: false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vk_auth_enter_login_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleView = view.findViewById(R.id.title)
        loginEditText = view.findViewById(R.id.email_or_phone)
        passEditText = view.findViewById(R.id.password)
        loginButton = view.findViewById(R.id.continue_btn)
        passwordContainer = view.findViewById(R.id.password_container)

        // Mark the password field for autofill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            with(passEditText) {
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_AUTO
                setAutofillHints("password")
            }
        }

        // The title shows the client app name and is hidden when either clientInfo or appName is
        // null.
        AuthLibBridge.clientInfo?.appName?.let {
            titleView.text = it
            titleView.setVisible()
        } ?: titleView.setGone()

        loginEditText.addTextChangedListener(loginTextWatcher)
        passEditText.addTextChangedListener(passwordTextWatcher)
        loginButton.setOnClickListener { presenter.onLoginClick() }
        passwordContainer.setActionButtonClickListener({ presenter.onForgotPasswordClick() }, true)

        // A missing login argument becomes an empty string, and the password is always cleared
        // when the screen opens.
        val login = arguments?.getString(ARG_LOGIN).orEmpty()
        toolbar?.setNavigationIconVisible(withCloseButton)
        fillLoginAndPassword(login, "")

        (view as? ViewGroup)?.layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)
        // The first lambda gives the compact layout and the second the spacious one; both only
        // mutate layout params.
        AlignmentHelper.onViewWithKeyboardCreated(
            view as ViewGroup,
            { configureViewWithKeyboard() },
            { configureViewWithoutKeyboard() }
        )
        if (authUiManager.hideLoginPasswordToolbarPicture(requireContext())) {
            toolbar?.setPicture(null)
        }

        // This is attached last so that presenter callbacks never touch an uninitialised lateinit
        // view.
        presenter.attachView(this)
    }

    /**
     * Detaches the watchers and the helper before the view hierarchy goes away, so stale views no
     * longer write into the presenter.
     */
    override fun onDestroyView() {
        loginEditText.removeTextChangedListener(loginTextWatcher)
        passEditText.removeTextChangedListener(passwordTextWatcher)
        AlignmentHelper.onViewWithKeyboardDestroyed(view as ViewGroup)
        super.onDestroyView()
    }

    /**
     * The compact layout uses a 16dp button margin, pins the login field to the bottom of its
     * constraint span with bias 1, hides the Facebook button and uses the small logo.
     * requestLayout is needed because the params objects are changed in place.
     */
    protected open fun configureViewWithKeyboard() {
        (loginButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = VKUtils.dp(16)
        (loginEditText.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 1f
        setFacebookButtonVisible(false)
        val intValue = logoSizeSmall
        logo?.layoutParams?.apply { width = intValue; height = intValue }
        logo?.requestLayout()
        facebookLoginButton.requestLayout()
        view?.requestLayout()
    }

    /**
     * Undoes the compact layout: zero margin, login field centred with bias 0.5, Facebook button
     * shown and the large logo.
     */
    protected open fun configureViewWithoutKeyboard() {
        (loginButton.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = VKUtils.dp(0)
        (loginEditText.layoutParams as ConstraintLayout.LayoutParams).verticalBias = .5f
        setFacebookButtonVisible(true)
        val intValue = logoSizeLarge
        logo?.layoutParams?.apply { width = intValue; height = intValue }
        logo?.requestLayout()
        facebookLoginButton.requestLayout()
        view?.requestLayout()
    }

    override fun setLoginButtonLocked(locked: Boolean) {
        loginButton.isEnabled = !locked
    }

    /**
     * The cursor goes to the end of each text; for login "ab" the selection is 2. A null password
     * clears the field, while a non-null one is set with its cursor at the end.
     */
    override fun fillLoginAndPassword(login: String, password: String?) {
        loginEditText.setText(login)
        loginEditText.setSelection(login.length)
        if (password != null) {
            passEditText.setText(password)
            passEditText.setSelection(password.length)
        } else {
            passEditText.setText("")
        }
    }

    /**
     * The base class locks its own controls, and both edit fields are also disabled here.
     */
    override fun setUiLocked(locked: Boolean) {
        super.setUiLocked(locked)
        loginEditText.isEnabled = !locked
        passEditText.isEnabled = !locked
    }

    override fun showLoginKeyboard() {
        AuthUtils.showKeyboard(loginEditText)
    }

    /**
     * The positive button runs onConfirmAction. Declining, or cancelling by back press or an
     * outside tap, opens the keyboard on the login field instead, so the user can type the
     * credentials by hand.
     */
    override fun showUserConfirmCredentialDialog(onConfirmAction: () -> Unit) {
        VkBaseAlertDialog.Builder(requireContext())
            .setMessage(R.string.vk_auth_use_smart_lock_data)
            .setPositiveButton(R.string.vk_auth_use_smart_lock_data_positive) { _, _ ->
                onConfirmAction()
            }
            .setNegativeButton(R.string.vk_auth_use_smart_lock_data_negative) { _, _ ->
                showLoginKeyboard()
            }
            .setOnCancelListener {
                showLoginKeyboard()
            }
            .setCancelable(true)
            .create()
            .show()
    }

    /**
     * Keeps the helper's keyboard tracking in step with configuration changes such as rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AlignmentHelper.onViewWithKeyboardConfigChanged(view as ViewGroup)
    }

    /**
     * Writes the new login back into the arguments so that a recreated fragment shows it. It
     * reapplies the stored close-button flag and clears the password.
     */
    fun update(login: String) {
        arguments?.putBoolean(ARG_WITH_CLOSE_BUTTON, withCloseButton)
        arguments?.putString(ARG_LOGIN, login)
        toolbar?.setNavigationIconVisible(withCloseButton)
        fillLoginAndPassword(login, "")
    }
}
