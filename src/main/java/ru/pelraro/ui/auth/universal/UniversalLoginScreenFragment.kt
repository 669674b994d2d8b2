/*
 * Builds a login screen on top of the two-step login fragment by filling the base class's factory
 * hooks with its own presenter, design resolver, per-step screens, keyboard listener, message
 * visitor and domain suggestion builder. createUniversalPresenter assigns authDesignResolver, and
 * the error-delegate and icon hooks read it later, so the presenter must be created before those
 * hooks run. Besides wiring views, the fragment tracks how the typed login relates to a chosen
 * domain suggestion and sends that state, the chosen domain's index and the first edit to
 * analytics.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import kotlin.properties.Delegates
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.BaseLoginScreenFragment
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.auth.LoginFragmentSearcher
import ru.pelraro.auth.Message
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment
import ru.pelraro.ui.auth.TwoStepAuthPresenter
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.KeyboardVisibilityHelper
import java.util.ArrayList

@LogConfig(
    logLevel = Level.D,
    logTag = "UniversalLoginScreenFragment"
)
open class UniversalLoginScreenFragment : MailTwoStepLoginScreenFragment() {
    /**
     * Read-only access for subclasses; it stays null until onCreateView finds the view, and it is
     * always read with ?. for that reason.
     */
    protected val passwordView: View?
        get() = restorePasswordView

    private var restorePasswordView: View? = null
    private lateinit var addAccountButton: FontTextView
    /**
     * Read and set only by UniversalTextWatcher, and nothing in this class clears it again.
     */
    private var isEditStarted = false
    /**
     * Besides returning the presenter, this call assigns authDesignResolver as a side effect.
     */
    override fun updateEditorActionListener(): TwoStepAuthPresenter {
        return createUniversalPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate through an open factory, so a subclass can supply a different
        // keyboard listener.
        keyboardListener = createHideCreateAccountListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! throws a NullPointerException if the base class returns no view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        loginField.clearFocus()
        restorePasswordView = view.findViewById(R.id.restore_inner_password)
        addAccountButton = view.findViewById(R.id.add_account_container)
        restorePasswordView?.setOnClickListener(retryClickListener)
        emailServicesLogosView = view.findViewById(R.id.email_services_logos_imageview)
        emailServicesLogosView?.setOnClickListener { v: View? -> MailAppDependencies.analytics(context).imageClickedAnalytic() }
        addAccountButton.setOnClickListener(addAccountClickListener)
        return view
    }

    override fun bindListeners(view: View): ErrorDelegate {
        return authDesignResolver.getLoginErrorDelegate(view)
    }

    private var emailServicesLogosView: View? = null
    /**
     * Delegates.notNull makes any read before createUniversalPresenter throw
     * IllegalStateException, so bindListeners, createErrorDelegate and useIconDrawables depend on
     * the presenter being built first.
     */
    private var authDesignResolver: AuthDesignResolver by Delegates.notNull()

    override fun createErrorDelegate(view: View): ErrorDelegate {
        return authDesignResolver.getPasswordErrorDelegate(view)
    }

    override fun useIconDrawables(): Boolean {
        return authDesignResolver.isCompact()
    }

    override fun onAuthError(type: String?, errorCode: Int) {
        super.onAuthError(type, errorCode)
        if (type != null) {
            showError(type)
        } else {
            // A null type falls back to the generic network error text, so the user always sees a
            // message.
            showError(resources.getString(R.string.network_error))
        }
    }

    override fun updateRestoreButton() {
        // Overwrites four step entries with the universal screens, so each step switch uses the
        // clear() overrides below to set visibility.
        screens[TwoStepAuthPresenter.View.Step.PASSWORD] = UniversalPasswordScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE] = UniversalPasswordWithoutRestoreScreen()
        screens[TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS] = UniversalPasswordWithSmsScreen()
        screens[TwoStepAuthPresenter.View.Step.LOGIN] = UniversalLoginScreen()
    }

    protected open fun createUniversalPresenter(): UniversalAuthPresenter {
        authDesignResolver = AuthDesignFactory().createResolver()
        val context = requireContext().applicationContext
        return UniversalAuthPresenter(context, authDesignResolver.getTheme(), this)
    }

    inner class UniversalPasswordWithoutRestoreScreen : PasswordWithoutRestore() {
        override fun clear() {
            super.clear()
            // PASSWORD_WITHOUT_RESTORE hides the restore button, the inner password view and the
            // SMS sign-in view.
            restorePasswordButton.visibility = View.GONE
            passwordView?.visibility = View.GONE
            signInSmsView?.visibility = View.GONE
        }
    }

    inner class UniversalPasswordWithSmsScreen : PasswordWithSmsScreen() {
        override fun clear() {
            super.clear()
            restorePasswordButton.visibility = View.GONE
            passwordView?.visibility = View.GONE
            // Same as the screen above, except that the SMS sign-in view is shown.
            signInSmsView?.visibility = View.VISIBLE
        }
    }

    inner class UniversalPasswordScreen : PasswordScreen() {
        override fun clear() {
            super.clear()
            restorePasswordButton.visibility = View.GONE
            // The inner password view is shown only on the plain PASSWORD step.
            passwordView?.visibility = View.VISIBLE
        }
    }

    open inner class UniversalLoginScreen : LoginScreen() {
        override fun clear() {
            super.clear()
            // Runs on every clear(), and each call replaces the previous watcher on loginField.
            bindTextWatcher()
        }

        private var textWatcher: TextWatcher? = null

        private fun bindTextWatcher() {
            // Without this removal, every clear() would leave one more watcher on loginField.
            textWatcher?.let { loginField.removeTextChangedListener(it) }
            textWatcher = createTextWatcher().also { loginField.addTextChangedListener(it) }
        }

        /**
         * Open hook: a subclass can return its own watcher, and bindTextWatcher still swaps it in
         * the same way.
         */
        protected open fun createTextWatcher(): TextWatcher {
            return UniversalTextWatcher()
        }
    }

    inner class UniversalHideCreateAccountListener : HideCreateAccountListener() {
        override fun onKeyboardHidden() {
            // The restore button is visible only while the keyboard is hidden.
            restorePasswordButton.visibility = View.VISIBLE
        }

        override fun onKeyboardShown() {
            restorePasswordButton.visibility = View.GONE
        }
    }

    inner class UniversalMessageVisitor : TwoStepLoginMessageVisitor() {
        override fun onNeedSendServerSettings(message: Message?) {
            // If the fragment is detached or has no fragment manager, the message is silently
            // dropped.
            if (isAdded && fragmentManager != null) {
                openLoginScreen(message)
            }
        }

        override fun buildLoginArguments(message: Message?): Bundle {
            val arguments = super.buildLoginArguments(message)
            arguments.putString("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN")
            return arguments
        }

        /**
         * Only pre-fills loginField with authAccount and puts the cursor at its end; it does
         * nothing when the message, its bundle or the key is null.
         */
        override fun authenticate(message: Message?) {
            message?.bundle?.run {
                getString("authAccount")?.let {
                    loginField.setText(it)
                    loginField.setSelection(it.length)
                }
            }
        }
    }

    open inner class UniversalTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The flag lives on the fragment, not on the watcher, so the event goes out once per
            // fragment instance even when clear() replaces the watcher.
            if (!isEditStarted) {
                MailAppDependencies.analytics(context).sendLoginEditStarted()
                isEditStarted = true
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private class ConfigurableDomainSuggestionsBuilder(
        private val account: String,
        private val context: Context
    ) : BaseLoginScreenFragment.DomainSuggestionsBuilder {
        override fun build2(): Pair<Int, List<String>> {
            val mailsLoginPartUsExpressionBuilder = ConfigurationRepository.from(
                context
            ).configuration
            val suggestionDomains =
                mailsLoginPartUsExpressionBuilder.domainsSuggestions
            val resultList: MutableList<String> = ArrayList(suggestionDomains.size)
            for (domain in suggestionDomains) {
                appendSuggestion(domain, resultList)
            }
            // The suggestion event is sent only when the configuration lists at least one domain.
            if (suggestionDomains.size != 0) {
                MailAppDependencies.analytics(context).sendLoginDomainSuggested()
            }
            return Pair(
                5,
                resultList
            )
        }

        private fun appendSuggestion(
            suggestionDomain: String,
            resultList: MutableList<String>
        ) {
            resultList.add(buffer.append(account).append('@').append(suggestionDomain).toString())
            // The buffer is shared across calls, so it must be emptied here or the next suggestion
            // would start with this one's text.
            buffer.setLength(0)
        }

        private val buffer = StringBuilder()
    }

    override fun goBack() {
        // goBack defers to the base class only when the activity still holds a welcome or
        // bind-email fragment.
        val searcher: LoginFragmentSearcher = CastUtils.cast(getActivity(), LoginFragmentSearcher::class.java)
        if (searcher.getWelcomeFragment() != null || searcher.getBindEmailFragment() != null) {
            super.goBack()
        } else {
            // nothing to return to, close the screen
            activity?.finish()
        }
    }


    override fun onDomainSuggestionSelected(position: Int) {
        updateDomainState(position)
        val account: String? = domainSuggestionsAdapter.getSuggestion(position)
        // Only a suggestion that splits into exactly two parts on '@' is reported.
        val accountLogin = account?.split('@')
        if (accountLogin != null && accountLogin.size == 2) {
            val configuration = ConfigurationRepository.from(context).configuration
            var domainNumber = configuration.domainsSuggestions.indexOf(accountLogin[1])
            if (domainNumber > 50) domainNumber =
                50 // максимум передаем 50
            if (domainNumber >= 0) {
                context?.let { MailAppDependencies.analytics(it).sendDomainClickedAnalytics(domainNumber) }
            }
        }
        // The base handling runs after the state update and analytics.
        super.onDomainSuggestionSelected(position)
    }

    private fun updateDomainState(position: Int) {
        val account = domainSuggestionsAdapter.getSuggestion(position)
        val domainAccount = domainSuggestionState.account
        // Re-selecting the same suggestion leaves the state untouched. Through the setter, the
        // first selection keeps isChanged false, and a different later selection sets it to true.
        if (domainAccount == null || domainAccount != account) {
            domainSuggestionState.account = account
        }
    }

    override fun getAnalytics() {
        context?.let {
            // The current suggestion state is sent before the base behavior runs.
            MailAppDependencies.analytics(it).sendDomainSuggestionFlowAnalytics(state.state)
        }
        super.getAnalytics()
    }

    override fun focusPasswordField() {
        context?.let {
            // Sends the same state event as getAnalytics before the password field is focused.
            MailAppDependencies.analytics(it).sendDomainSuggestionFlowAnalytics(state.state)
        }
        super.focusPasswordField()
    }

    private var domainSuggestionState =
        DomainSuggestionState()

    class DomainSuggestionState {
        var account: String? = null
            set(value) {
                // Only replacing a non-null account marks a change. isChanged never goes back to
                // false.
                if (field != null) {
                    isChanged = true
                }
                field = value
            }
        var isChanged: Boolean = false
            private set

        enum class State(val state: String) {
            FIRST("enteredManually"),
            SECOND("suggestSelected"),
            THIRD("suggestChanged"),
            FOURTH("changedManually");
        }
    }

    // How the entered login relates to the selected domain suggestion
    val state: DomainSuggestionState.State
        get() {
            val domainAccount = domainSuggestionState.account
            return when {
                domainAccount == null -> {
                    DomainSuggestionState.State.FIRST
                }
                domainAccount != loginText -> {
                    DomainSuggestionState.State.FOURTH
                }
                domainSuggestionState.isChanged -> {
                    DomainSuggestionState.State.THIRD
                }
                else -> {
                    DomainSuggestionState.State.SECOND
                }
            }
        }

    override fun createDomainSuggestionsBuilder(
        potentialLogin: String,
        context: Context
    ): BaseLoginScreenFragment.DomainSuggestionsBuilder {
        // The builder gets the partial login as its account part.
        return ConfigurableDomainSuggestionsBuilder(potentialLogin, context)
    }

    override fun createMessageVisitor(): Message.Visitor {
        return UniversalMessageVisitor()
    }

    protected open fun createHideCreateAccountListener(): KeyboardVisibilityHelper.KeyboardVisibilityListener {
        return UniversalHideCreateAccountListener()
    }
}
