/*
 * Resolves /ui/nightmode/settings/state to the prefName of the current DarkThemeUtils setting,
 * returned as a string variable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

internal class DarkThemeSettingsParser(context: Context) : RegexParserWithContext(DARK_THEME_SETTINGS_STATE, context) {

    override fun createVariable(matcher: Matcher): Variable {
        // A new DarkThemeUtils is built from the parser's context on each call.
        return StringVariable(DarkThemeUtils(context).setting.prefName)
    }

    companion object {

        private const val DARK_THEME_SETTINGS_STATE = "/ui/nightmode/settings/state"
    }
}
