/*
 * Answers /ui/portal_enabled with the isEnabled state of the PortalManager found through Locator.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.portal.PortalManager
import ru.pelraro.utils.Locator

internal class PortalEnabledParser(context: Context) : RegexParserWithContext(PORTAL_ENABLED, context) {

    override fun createVariable(matcher: Matcher?): Variable {
        // The flag is read from PortalManager on each call rather than kept in the parser, and no
        // current account is required.
        val enabled = Locator.from(context).locate(PortalManager::class.java).isEnabled()
        return BooleanVariable(enabled)
    }

    companion object {

        private const val PORTAL_ENABLED = "/ui/portal_enabled"
    }
}
