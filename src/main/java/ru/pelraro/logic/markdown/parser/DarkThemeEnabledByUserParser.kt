/*
 * Answers /ui/nightmode/enabled_by_user with a boolean taken from DarkThemeUtils' isUserApproved.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

internal class DarkThemeEnabledByUserParser(context: Context) : RegexParserWithContext(DARK_THEME_ENABLED_BY_USER, context) {

    override fun createVariable(matcher: Matcher): Variable {
        // A new DarkThemeUtils is built from the parser's context on each call, and the matcher is
        // unused because the path has no variable part.
        val isUserApproved = DarkThemeUtils(context).isUserApproved
        return BooleanVariable(isUserApproved)
    }

    companion object {

        private const val DARK_THEME_ENABLED_BY_USER = "/ui/nightmode/enabled_by_user"
    }
}
