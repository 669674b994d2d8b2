/*
 * Chooses a plate color for a plate theme. lightColor and darkColor are color resource ids, which
 * ContextCompat.getColor turns into actual color values. Light and Dark always use their own
 * resource.
 */
package ru.pelraro.config

import android.content.Context

import androidx.core.content.ContextCompat

import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.util.DarkThemeUtils

class PlateColorResolver(private val plateTheme: CustomPlateInfo.PlateTheme,
                         private val lightColor: Int,
                         private val darkColor: Int) {

    fun resolveColor(context: Context): Int {
        return when (plateTheme) {
            // Auto follows the dark-theme state of the given context each time it is called. The
            // same resolver can therefore return different colors as the theme changes.
            CustomPlateInfo.PlateTheme.Auto -> {
                if (DarkThemeUtils.isDarkThemeEnabled(context)) {
                    ContextCompat.getColor(context, darkColor)
                } else {
                    ContextCompat.getColor(context, lightColor)
                }
            }
            CustomPlateInfo.PlateTheme.Light -> ContextCompat.getColor(context, lightColor)
            CustomPlateInfo.PlateTheme.Dark -> ContextCompat.getColor(context, darkColor)
        }
    }
}
