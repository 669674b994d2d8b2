/*
 * Answers the path /app_widget_added with a boolean variable telling whether the portal widget is
 * installed, as PortalWidget reports it.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.search.portalwidget.PortalWidget

internal class AppWidgetAdded(context: Context) : RegexParserWithContext(APP_WIDGET_ADDED, context) {

    /**
     * @param matcher - matched uri
     * @return created vairable
     */
    override fun createVariable(matcher: Matcher?): Variable {
        // The matcher is ignored because the path has no variable part, and the check is made
        // again on each createVariable call.
        val isWidgetInstalled = PortalWidget.isWidgetInstalled(context)
        return BooleanVariable(isWidgetInstalled)
    }

    companion object {

        private const val APP_WIDGET_ADDED = "/app_widget_added"
    }
}
