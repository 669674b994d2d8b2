package ru.pelraro.ui.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Whether a context shows the dark theme: its resources are in night mode.
 */
object DarkThemeUtils {

    @JvmStatic
    fun isDarkThemeEnabled(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isDarkThemeEnabled(context)

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = isDarkThemeEnabled(context)
}
