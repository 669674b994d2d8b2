/*
 * Recreates an activity when the system night mode differs from the mode seen when this handler
 * was built, but only if the dark theme config enables auto recreation.
 */
package ru.pelraro.util

import android.app.Activity

class DarkThemeStateHandler(
    private val activity: Activity
) {
    private val wasDarkAtStart = DarkThemeUtils.isSystemDarkMode(activity)
    private val autoRecreateEnabled = DarkThemeUtils(activity).darkThemeConfig.isAutoRecreateEnabled

    fun recreateIfNeeded() {
        if (autoRecreateEnabled && isNightModeChanged()) {
            activity.recreate()
        }
    }

    private fun isNightModeChanged(): Boolean {
        return !(DarkThemeUtils.isSystemDarkMode(activity) == wasDarkAtStart)
    }
}
