/*
 * Resolves /ui/nightmode/enabled_from_design to the prefVal of the design that DarkThemeUtils
 * reports as enabled, returned as a string.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils

internal class DarkThemeEnabledFromDesignParser(context: Context) : RegexParserWithContext(DARK_THEME_ENABLED_FROM_DESIGN, context) {

    override fun createVariable(matcher: Matcher): Variable {
        // This returns prefVal, while the settings/state path returns prefName of the setting.
        return StringVariable(DarkThemeUtils(context).enabledDesign.prefVal)
    }

    companion object {

        private const val DARK_THEME_ENABLED_FROM_DESIGN = "/ui/nightmode/enabled_from_design"
    }
}
