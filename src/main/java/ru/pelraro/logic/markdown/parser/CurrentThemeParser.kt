/*
 * Resolves /ui/themes/current to the theme URI that the DesignManager's theme manager resolves for
 * the current account's name, returned as a string.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator

internal class CurrentThemeParser(context: Context) : RegexParserWithContext(CURRENT_THEME, context) {

    override fun createVariable(matcher: Matcher?): Variable {
        val account = currentAccount
        if (account != null) {
            val themeManager = Locator.locate(context, DesignManager::class.java).themeManager
            val currentTheme = themeManager.resolveUri(account.name)
            return StringVariable(currentTheme)
        }
        // With no current account the fallback is "default", not the "undefined" string that the
        // other account-based parsers return.
        return StringVariable("default")
    }

    companion object {
        private const val CURRENT_THEME = "/ui/themes/current"
    }
}
