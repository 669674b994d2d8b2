/*
 * Extends the universal login screen with a horizontally scrolling list of mail-service logos, a
 * main logo icon and a back button. Tapping a logo, or the main icon, replaces the part of the
 * login field from '@' onward with that service's domain and applies its background theme through
 * the hosting activity. Typing an '@' domain looks the theme up again from the logo data. A
 * keyboard listener hides the main icon while the keyboard is open and the icon would sit level
 * with or above the back button, then fades it back in. updateRestoreButton installs step screens
 * that set social-login and password visibility each time they are cleared.
 */
package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.ui.auth.universal.authDesign.ChangeThemeResolver
import ru.pelraro.uikit.drawable.BackgroundTheme
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.KeyboardVisibilityHelper

@LogConfig(logLevel = Level.D, logTag = "LeelooUniversalLoginScreenFragment")
class LeelooUniversalLoginScreenFragment : UniversalLoginScreenFragment(), LogoClickListener {

    private var logoIcon: ImageView? = null
    private var backButton: ImageView? = null
    private var logoRecyclerView: RecyclerView? = null
    private lateinit var dataProvider: LogoDataProvider
    private lateinit var changeThemeResolver: ChangeThemeResolver
    private var containerLayout: FrameLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base class builds the root view; the non-null assertion throws if it returns null.
        val rootView: View = super.onCreateView(inflater, container, savedInstanceState)!!
        logoIcon = rootView.findViewById(R.id.icon)
        backButton = rootView.findViewById(R.id.back_button)
        containerLayout = rootView.findViewById(R.id.container);
        offset = requireContext().resources.getDimensionPixelSize(R.dimen.leeloo_logo_login_recycleview_offset)
        // Every theme change in this class goes through the hosting activity cast here, so it must
        // be set before any logo click or text change.
        changeThemeResolver = CastUtils.checkedCastTo(activity, ChangeThemeResolver::class.java)
        logoRecyclerView = rootView.findViewById(R.id.logo_recycleview)
        logoRecyclerView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Must be created before centerLogoList, which takes the item count modulo; an empty item
        // list would make that modulo throw ArithmeticException.
        dataProvider = LogoDataProvider(requireContext())
        val adapter = HorizontalLogoAdapter(dataProvider, this, requireContext())
        logoRecyclerView?.adapter = adapter
        val layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        logoRecyclerView?.layoutManager = layoutManager
        centerLogoList()
        backButton?.setOnClickListener { handleToolbarBack() }
        logoIcon?.setOnClickListener {
            MailAppDependencies.analytics(context).logMailClick()
            // The domain is swapped only while the login form is not GONE.
            if (loginLayout.visibility != View.GONE) {
                replaceLoginDomain(EmailServiceResources.MailServiceResources.MAILRU.getDefaultDomain(), EmailServiceResources.MailServiceResources.MAILRU.theme)
            }
        }
        rootView.findViewById<View>(R.id.vkconnect_button).setOnClickListener { v: View? -> createUniversalPresenter().startLoginFlow() }
        return rootView
    }

    // Starts in the middle of the endless logo list, aligned to the first item, so it can scroll both ways
    private fun centerLogoList() {
        // Example: middle is 1073741823; with 5 items 1073741823 % 5 is 3, so startPosition is
        // 1073741820, a multiple of the item count.
        val middle = Integer.MAX_VALUE / 2
        val startPosition = middle - middle % dataProvider.items.size
        // Jumps one item short, then smooth-scrolls the last step so the layout manager animates
        // the logo into its final place.
        logoRecyclerView?.scrollToPosition(startPosition - 1)
        logoRecyclerView?.smoothScrollToPosition(startPosition)
    }

    override fun showMessage(message: String, isError: Boolean) {
        // Progress is dismissed first so the error is not covered by it; both error delegates get
        // the same message.
        dismissProgress()
        errorDelegate.showError(message)
        errorDelegate2.showError(message)
    }

    override fun onLoginTextChanged(login: String) {
        errorDelegate.update(login)
        errorDelegate2.update(login)
    }

    override fun createHideCreateAccountListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return listener
    }

    /**
     * Lazy, so createHideCreateAccountListener returns the same instance on every call.
     */
    private val listener: KeyboardVisibilityHelper.KeyboardVisibilityListener by lazy { LogoAlphaKeyboardListener() }

    private inner class LogoAlphaKeyboardListener : KeyboardVisibilityHelper.KeyboardVisibilityListener {

        override fun onKeyboardShown() {
            if (backButton != null && logoIcon != null) {
                val backTop = backButton!!.top
                val logoTop = logoIcon!!.top
                // A larger top means lower on screen, so the icon is hidden once the back button's
                // top is at or below the icon's top.
                if (backTop >= logoTop) {
                    logoIcon?.visibility = View.GONE
                    // Alpha is set to 0 so the fade in onKeyboardHidden starts from fully
                    // transparent.
                    logoIcon?.alpha = 0f
                }
            }
        }

        override fun onKeyboardHidden() {
            logoIcon?.let {
                // Only an icon hidden by onKeyboardShown is animated; withStartAction makes it
                // VISIBLE as the 400 ms fade to alpha 1 begins.
                if (it.visibility == View.GONE) {
                    it
                            .animate()
                            .setInterpolator(LinearInterpolator())
                            .setDuration(400L)
                            .alpha(1f)
                            .setStartDelay(0)
                            .withStartAction { logoIcon?.visibility = View.VISIBLE }
                            .start()
                }
            }
        }
    }

    override fun updateRestoreButton() {
        // Overwrites the screens map entries for four steps with this class's screens, so their
        // clear overrides take effect.
        screens[TwoStepAuthPresenter.View.Step.PASSWORD] = LeelooUniversalPasswordScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE] = LeelooUniversalPasswordWithoutRestoreScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS] = LeelooUniversalPasswordWithSmsScreen()
        screens[TwoStepAuthPresenter.View.Step.LOGIN] = LeelooUniversalLoginScreen()
    }

    inner class LeelooUniversalPasswordScreen : MailTwoStepLoginScreenFragment.PasswordScreen() {
        override fun clear() {
            super.clear()
            socialLoginMethods.visibility = View.GONE
            passwordView?.visibility = View.VISIBLE
            // Only this password screen reinstalls the fragment's keyboard listener when cleared.
            keyboardVisibilityHelper.setListener(createHideCreateAccountListener())
        }
    }

    inner class LeelooUniversalPasswordWithSmsScreen : MailTwoStepLoginScreenFragment.PasswordWithSmsScreen() {
        override fun clear() {
            super.clear()
            socialLoginMethods.visibility = View.GONE
            passwordView?.visibility = View.VISIBLE
        }
    }

    inner class LeelooUniversalPasswordWithoutRestoreScreen : MailTwoStepLoginScreenFragment.PasswordWithoutRestore() {
        override fun clear() {
            super.clear()
            socialLoginMethods.visibility = View.GONE
            // Unlike the other two password screens, this one hides the password view.
            passwordView?.visibility = View.GONE
        }
    }

    inner class LeelooUniversalLoginScreen : UniversalLoginScreenFragment.UniversalLoginScreen() {
        override fun clear() {
            super.clear()
            socialLoginMethods?.visibility = if (isSocialLoginEnabled) View.VISIBLE else View.GONE
        }

        /**
         * Computed once per screen on first read, without synchronization, so it must only be read
         * from one thread; all four conditions must hold.
         */
        private val isSocialLoginEnabled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
            val repository = ConfigurationRepositoryImpl.from(context)
            val configuration = repository.configuration
            val socialLoginConfig = configuration.socialLoginConfig
            BuildVariantHelper.isSocialLoginSupported()
                    && !isBindLogin()
                    && socialLoginConfig.isEnabled
                    && socialLoginConfig.isVkEnabled
        }

        override fun createTextWatcher(): TextWatcher {
            return LeelooUniversalTextWatcher()
        }
    }

    override fun onLogoClick(position: Int, service: String, theme: BackgroundTheme) {
        // Scrolls to the tapped logo, logs the service, then replaces the domain and theme.
        logoRecyclerView?.smoothScrollToPosition(position)
        MailAppDependencies.analytics(context).logoListClick(service)
        replaceLoginDomain(service, theme)
    }

    private fun replaceLoginDomain(loginDomain: String, theme: BackgroundTheme) {
        // The theme is resolved before the text changes.
        changeThemeResolver.resolveTheme(theme)
        val currentText = loginField.text.toString()
        var beforeDomain = currentText
        val dogPos = currentText.indexOf('@')
        if (dogPos != -1) {
            beforeDomain = currentText.replaceRange(dogPos..currentText.length - 1, "")
        }
        // The cursor goes right after the local part, before the new domain; with "user" it is 4.
        val cursorPos = beforeDomain.length
        loginField.setText(beforeDomain + loginDomain)
        loginField.setSelection(cursorPos)
        showSoftKeyboard(loginField)
    }

    inner class LeelooUniversalTextWatcher : UniversalLoginScreenFragment.UniversalTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val login = s.toString()
            val index = login.indexOf('@')
            if (index != -1) {
                val loginDomain = login.substring(index, login.length)
                val logoListItem = dataProvider.findThemeByLogin(loginDomain)
                changeThemeResolver.resolveTheme(logoListItem)
            }
        }

    }

    /**
     * Reading this before onCreateView assigns it throws IllegalStateException.
     */
    private var offset by Delegates.notNull<Int>()
}
