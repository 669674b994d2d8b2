/*
 * Tracks the sender of a new mail for a NewMailFragment as a login plus an optional alias.
 * selectSender matches a picked name against the fragment's aliases, rewrites the body's default
 * suffix and reports the sender type to analytics. saveState and restoreState keep the sender in a
 * Bundle, and restoreState also records a pending choice that selectSavedSender later applies to
 * the account spinner.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import android.os.Bundle

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.Alias
import ru.pelraro.utils.runIfBothNotNull

internal class NewMailSenderDelegate(private val fragment: NewMailFragment,
                                     private val initialLogin: String?) {

    private val context: Context? get() = fragment.context

    /**
     * A sender chosen by alias reports "alias" even when its account equals initialLogin.
     */
    private val emailTypeForAnalytics: String
        get() {
            return when {
                sender.alias != null -> "alias"
                sender.login == initialLogin -> "current"
                else -> "other"
            }
        }

    val displayedSender get() = sender.alias ?: sender.login

    private data class Sender(var alias: String? = null, var login: String = "")

    private val sender = Sender()
    /**
     * A null login is stored as an empty string, so reading the property back after setting null
     * gives "" rather than null.
     */
    var login: String?
        get() = sender.login
        set(login) {
            sender.login = login ?: ""
        }

    private var selectedSender: String? = null

    init {
        login = initialLogin
    }

    fun selectSender(value: String) {
        // A name that matches an alias makes that alias's account the login. Any other name
        // becomes the login itself, and the alias is cleared.
        findAliasByName(value)?.let {
            this.sender.alias = it.alias
            this.sender.login = it.account
        } ?: run {
            this.sender.alias = null
            this.sender.login = value
        }

        updateSenderHint()
        MailAppDependencies.analytics(context).choseSenderEmailActionChose(emailTypeForAnalytics)
    }

    fun isAliasSelected() = sender.alias != null

    fun selectSavedSender(): Boolean {
        // Returns false and leaves the spinner alone when nothing was restored or the spinner is
        // null.
        return runIfBothNotNull(selectedSender, fragment.accountSpinner) { login, spinner ->
            spinner.setSelection(fragment.accountAdapter.findPosition(login))
            true
        } ?: false
    }

    fun saveState(out: Bundle) {
        out.putString(EXTRA_LOGIN, sender.login)
        out.putString(EXTRA_CURRENT_SENDER_DELEGATE_ALIAS, sender.alias)
    }

    fun restoreState(arg: Bundle) {
        sender.login = arg.getString(EXTRA_LOGIN, "")
        sender.alias = arg.getString(EXTRA_CURRENT_SENDER_DELEGATE_ALIAS)
        // Remembers the restored sender, preferring the alias, so that selectSavedSender can apply
        // it.
        selectedSender = sender.alias ?: sender.login
    }

    private fun findAliasByName(name: String): Alias? {
        return fragment.aliases.find { it.alias == name }
    }

    private fun updateSenderHint() {
        // This only runs while a default body is tracked. The new suffix is empty for an alias and
        // the fragment's default body otherwise, and a null result from replaceSuffixWithLog stops
        // the tracking.
        if (fragment.defaultBody != null) {
            val newSubjectHint = if (sender.alias == null) fragment.getDefaultBody() else ""
            val newDefaultSubject = fragment.replaceSuffixWithLog(
                fragment.bodyText, fragment.defaultBody, newSubjectHint)
            if (newDefaultSubject == null) {
                fragment.defaultBody = null
            } else {
                fragment.defaultBody = newSubjectHint
                fragment.bodyField.setText(newDefaultSubject)
            }
        }
    }

    companion object {
        private const val EXTRA_LOGIN = "extra_current_sender_delegate_login"
        private const val EXTRA_CURRENT_SENDER_DELEGATE_ALIAS = "extra_current_sender_delegate_alias"
    }
}
