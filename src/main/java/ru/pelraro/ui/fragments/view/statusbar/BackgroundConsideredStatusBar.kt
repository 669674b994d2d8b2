/*
 * Status bar setup that returns a fixed override color and reports zero as its base color.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

class BackgroundConsideredStatusBar(private val statusBarColor: Int) : StatusBarConfiguration {
    override fun getOverrideColor(activity: Activity): Int? = statusBarColor

    override fun getStatusBarColor(activity: Activity): Int = 0

    override val isLightIcons: Boolean = true
}
