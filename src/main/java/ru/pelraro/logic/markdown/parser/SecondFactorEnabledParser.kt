/*
 * Resolves /profile/2fa_enabled to the raw "account_key_two_factor_enabled" user data of the
 * current account.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import android.text.TextUtils

import java.util.regex.Matcher

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

internal class SecondFactorEnabledParser(context: Context, private val accountManager: AccountManagerWrapper) : RegexParserWithContext(SECOND_FACTOR_ENABLED, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val account = currentAccount
        if (account != null) {
            val enabled = accountManager.getUserData(account, "account_key_two_factor_enabled")
            // The stored text is returned unparsed as a string variable, unlike HasFiltersParser,
            // which converts its value to a boolean. Null or empty data, like a missing account,
            // gives "undefined".
            if (TextUtils.isEmpty(enabled).not()) {
                return StringVariable(enabled)
            }
        }
        return StringVariable("undefined")
    }

    companion object {

        private const val SECOND_FACTOR_ENABLED = "/profile/2fa_enabled"
    }
}
