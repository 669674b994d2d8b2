/*
 * Reports, as a boolean variable, whether the theme feature is enabled for the current login,
 * asking CommonDataManager on every createVariable call.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import java.util.regex.Matcher

class ThemeFeatureEnabledParser(private val context: Context) : RegexVariableParser(PATH) {
    override fun createVariable(matcher: Matcher): Variable {
        // The manager and currentLogin are read on each call, so the result reflects whichever
        // login is current when the variable is created.
        val commonManager = CommonDataManager.from(context)
        val isEnabled = commonManager.isFeatureEnabledForLogin(commonManager.currentLogin, MailFeature.themeFeature, context)
        return BooleanVariable(isEnabled)
    }

    companion object {
        const val PATH = "/ui/themes/available"
    }
}
