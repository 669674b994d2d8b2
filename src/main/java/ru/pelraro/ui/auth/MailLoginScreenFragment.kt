/*
 * Mail app login screen built on the shared LoginScreenFragment. It themes the parent's view, adds
 * a toolbar when social login is allowed, and detects the account type from configured patterns.
 * It notifies RequestArbiter when the auth screen appears and starts the login timer before
 * loading. It checks code auth only when the configuration enables it. When the fragment pauses
 * with no auth in progress, it may schedule a session restore for the entered login. Code auth
 * availability arrives through onAuthCodeAvailable, which refreshes the screen if it is visible.
 */
package ru.pelraro.ui.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthUtil
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.CodeAuthDelegate
import ru.pelraro.auth.LoginScreenFragment
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "MailLoginScreenFragment")
open class MailLoginScreenFragment : LoginScreenFragment(), CodeAuthDelegate.CodeAuthAvailabilityListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating through a cloned inflater applies the login theme to the parent's layout
        // without changing the activity's theme.
        val wrapper = ContextThemeWrapper(activity, R.style.MailRuLogin_Theme)
        val themedInflater = inflater.cloneInContext(wrapper)

        val view = super.onCreateView(themedInflater, container, savedInstanceState)
        val config = AuthenticatorConfig.getInstance()
        // The toolbar is inserted at index 0 so it sits above the parent's content. The cast
        // requires the parent view to be a ViewGroup.
        if (config.isSocialLoginAllowed) {
            val toolbar = Toolbar(requireContext()).apply {
                title = getString(R.string.add_your_email)
                setBackgroundColor(Color.TRANSPARENT)
                setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.text_inverse))
                setNavigationOnClickListener { requireActivity().onBackPressed() }
            }

            (view as ViewGroup).addView(toolbar, 0)
        }
        return view
    }

    override fun onShowAuthScreen() {
        super.onShowAuthScreen()
        // The arbiter is located with the application context. If there is no activity, the
        // notification is skipped.
        activity?.applicationContext?.let { context ->
            Locator.locate(context, RequestArbiter::class.java).onAuthScreenShown()
        }
    }

    override fun detectAccountType(login: String, isDomainPattern: Boolean): Authenticator.Type {
        val configuration = ConfigurationRepository.from(context).configuration
        // Domain and general account patterns come from separate configuration entries.
        // getAccountType receives null as its second argument.
        val pattern = if (isDomainPattern) configuration.getDomainAccountTypePattern() else configuration.getAccountTypePattern()
        return Authenticator.getAccountType(login, null, pattern)
    }

    override fun getAuthPackage(): String {
        return "com.my.mail"
    }

    override fun onPause() {
        super.onPause()
        // Pausing mid-auth schedules nothing, so no restore is queued while a login is still
        // running.
        if (!isAuthInProgress) {
            context?.let { restoreSession(it) }
        }
    }

    protected open fun restoreSession(context: Context) {
        val hasAuthenticators = AuthUtil.hasAuthenticators(context, "com.my.mail")
        if (BuildVariantHelper.isSessionRestoreSupported()) {
            if (emailServiceType.isMailDomain) {
                // A restore is scheduled only when the build supports it, the service is a mail
                // domain and the login is non-empty. It always uses the DEFAULT type.
                if (login != null && !login.isEmpty()) {
                    SessionRestoreHelper(context).scheduleRestore(LoginParams(login, emailServiceType, Authenticator.Type.DEFAULT, hasAuthenticators))
                }
            }
        }
    }

    override fun onStartLoading() {
        // The timer starts before the parent begins loading, so it covers the whole loading step.
        PerformanceMonitor.from(context).getLoginTimer().start()
        super.onStartLoading()
    }

    override fun checkCodeAuth() {
        val configuration = ConfigurationRepositoryImpl.from(context).configuration
        if (configuration.isCodeAuthEnabled()) {
            // This fragment is the listener, so availability comes back through
            // onAuthCodeAvailable.
            CodeAuthDelegate(context).checkPushAuth(login, this)
        }
    }

    override fun onAuthCodeAvailable() {
        log.d("onCodeAuthAvailable")
        // The screen is refreshed only while it is visible; otherwise the callback just logs.
        if (isAuthScreenVisible) {
            updateAuthScreen()
        }
    }

    companion object {
        private val log = Log.getLog(MailLoginScreenFragment::class.java)
    }
}
