/*
 * Resolves /profile/bad_karma_sender/email to the sender stored in the current account's karma
 * state, returned as a string variable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.karma.KarmaManager
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

class BadKarmaSenderEmailParser(context: Context) : RegexParserWithContext(KARMA_BAD_KARMA_SENDER_EMAIL, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val account = currentAccount
        if (account != null) {
            // Karma states are keyed by account name. A missing state or a null sender falls back
            // to "undefined", the same string returned when there is no current account.
            val state: KarmaManager.KarmaState? = KarmaManager.from(context).states[account.name]
            val email = state?.sender ?: "undefined"
            return StringVariable(email)
        }
        return StringVariable("undefined")
    }

    companion object {

        private const val KARMA_BAD_KARMA_SENDER_EMAIL = "/profile/bad_karma_sender/email"
    }
}
