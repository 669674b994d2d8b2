/*
 * Applies a StatusBarConfiguration to an activity's status bar through StatusBarUtils, choosing
 * one of three calls from the configuration's values.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.ui.utils.StatusBarUtils

object StatusBarConfigurator {

    @JvmStatic
    fun applyDefault(activity: Activity) {
        apply(activity, DefaultStatusBar)
    }

    /**
     * The callers' other name of applyDefault.
     */
    @JvmStatic
    fun configure(activity: Activity) {
        applyDefault(activity)
    }

    @JvmStatic
    fun apply(activity: Activity, configuration: StatusBarConfiguration) {
        // A non-null override color wins and is passed along with the base color. Otherwise
        // isLightIcons picks between a color-only call and one that also passes the dark theme
        // flag. Example: DefaultStatusBar has no override and light icons, so only its color is
        // applied.
        configuration.getOverrideColor(activity)?.let {
            StatusBarUtils.applyStatusBarColor(activity, configuration.getStatusBarColor(activity), it)
        } ?: if (configuration.isLightIcons) {
            StatusBarUtils.applyStatusBarColor(activity, configuration.getStatusBarColor(activity))
        } else {
            StatusBarUtils.applyStatusBarColorAndIcons(activity, configuration.getStatusBarColor(activity),
                    DarkThemeUtils.isDarkThemeEnabled(activity))
        }
    }
}
