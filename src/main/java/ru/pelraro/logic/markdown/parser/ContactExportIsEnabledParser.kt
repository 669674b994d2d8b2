/*
 * Answers /contact_export_is_enabled with a boolean taken from the contacts export config of the
 * ConfigurationRepository found through Locator.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator

internal class ContactExportIsEnabledParser(context: Context) : RegexParserWithContext(CONTACT_EXPORT_IS_ENABLED, context) {

    override fun createVariable(matcher: Matcher?): Variable {
        // It does not check currentAccount, so it yields a value even when no account is current,
        // unlike the account-based parsers.
        val enabled = Locator.locate(context, ConfigurationRepository::class.java).configuration.contactsExportConfig.isEnabled
        return BooleanVariable(enabled)
    }

    companion object {
        private const val CONTACT_EXPORT_IS_ENABLED = "/contact_export_is_enabled"
    }
}
