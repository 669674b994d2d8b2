/*
 * Contract read by StatusBarConfigurator: an optional override color, a base color, and whether
 * icons stay light.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import androidx.annotation.ColorInt

interface StatusBarConfiguration {

    @ColorInt
    fun getOverrideColor(activity: Activity): Int? = null

    @ColorInt
    fun getStatusBarColor(activity: Activity): Int

    val isLightIcons: Boolean
}
