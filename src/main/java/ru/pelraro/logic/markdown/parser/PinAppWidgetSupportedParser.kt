/*
 * Answers /pin_app_widget_supported with whether AppWidgetManager reports support for requests to
 * pin app widgets.
 */
package ru.pelraro.logic.markdown.parser

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable

internal class PinAppWidgetSupportedParser(context: Context) : RegexParserWithContext(PIN_APP_WIDGET_SUPPORTED, context) {

    override fun createVariable(matcher: Matcher?): Variable {
        // isRequestPinAppWidgetSupported exists only from API 26 (Android O), so older devices
        // report false without calling it. The matcher is ignored because the path is fixed.
        val supported: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.isRequestPinAppWidgetSupported
        } else {
            false
        }
        return BooleanVariable(supported)
    }

    companion object {

        private const val PIN_APP_WIDGET_SUPPORTED = "/pin_app_widget_supported"
    }
}
