/*
 * Answers /profile/has_enabled_filters from the "account_has_filters" user data of the current
 * account.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

internal class HasFiltersParser(context: Context, private val accountManager: AccountManagerWrapper) : RegexParserWithContext(HAS_FILTERS, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val account = currentAccount
        if (account != null) {
            val hasFilters = accountManager.getUserData(account, "account_has_filters")
            if (hasFilters.isNullOrEmpty().not()) {
                // Kotlin's toBoolean is true only for "true", ignoring case, so any other
                // non-empty text such as "1" gives false. The emptiness check above rules out null
                // before the !! is reached.
                return BooleanVariable(hasFilters!!.toBoolean())
            }

        }
        // No account, or null or empty data, yields the string "undefined" instead of a boolean.
        return StringVariable("undefined")
    }

    companion object {

        private const val HAS_FILTERS = "/profile/has_enabled_filters"
    }
}
