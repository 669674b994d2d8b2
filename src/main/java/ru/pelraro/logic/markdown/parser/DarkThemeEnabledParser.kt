/*
 * Answers /ui/nightmode/enabled with whether the system is in dark mode, returned as a boolean.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

internal class DarkThemeEnabledParser(context: Context) : RegexParserWithContext(DARK_THEME_ENABLED, context) {

    override fun createVariable(matcher: Matcher): Variable {
        // Uses the static system check, not the user or design values that the other nightmode
        // paths expose.
        return BooleanVariable(DarkThemeUtils.isSystemDarkMode(context))
    }

    companion object {

        private const val DARK_THEME_ENABLED = "/ui/nightmode/enabled"
    }
}
