/*
 * Sets the status bar background colour and picks light or dark status bar icons. The icon choice
 * comes either from the colour's luminance or from an explicit flag. Each public method clears
 * translucency and enables system bar background drawing before assigning statusBarColor. It then
 * rewrites SYSTEM_UI_FLAG_LIGHT_STATUS_BAR in the decor view's systemUiVisibility, and only on API
 * 23 and above, where that flag exists.
 */
package ru.pelraro.ui.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import ru.pelraro.ui.R

object StatusBarUtils {
    /**
     * Returns a colour resource id, not a resolved colour, choosing d on API 23+ and c below it.
     */
    @JvmStatic
    fun getDefaultStatusBarColor(): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) R.color.d else R.color.c

    @JvmStatic
    fun applyStatusBarColor(activity: Activity, color: Int, colorForCheckForLightStatusBar: Int? = null) {
        activity.window.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // The current flags are captured so that only the light status bar bit is changed and
        // every other visibility flag is kept.
        val flags = activity.window.decorView.systemUiVisibility
        activity.window.statusBarColor = color
        setLightStatusBarFlag(activity,
                pickColorOrDefault(color, colorForCheckForLightStatusBar),
                flags)
    }

    @JvmStatic
    fun applyStatusBarColorAndIcons(activity: Activity, color: Int, darkIcons: Boolean) {
        val decorView = activity.window.decorView
        val clearedFlags = decorView.systemUiVisibility
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A transparent colour has no meaningful luminance, so icon style comes from darkIcons
            // instead.
            if (color == 0) {
                applyStatusBarIconsStyle(activity.window, darkIcons)
            } else {
                setLightStatusBarFlag(activity, color, clearedFlags)
            }
        } else {
            // Below API 23 this call changes nothing, because setLightStatusBarFlag checks the
            // version itself.
            setLightStatusBarFlag(activity, color, clearedFlags)
        }
    }

    // Light backgrounds get the light status bar flag (dark icons), dark backgrounds lose it
    private fun setLightStatusBarFlag(activity: Activity, color: Int, clearedFlags: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Threshold example: white has luminance 1.0, which is above 0.4, so the flag is set;
            // black has 0.0, so the flag is cleared. A mid grey of about 0.2 also clears it.
            val flags = if (ColorUtils.calculateLuminance(color) > 0.4f) {
                clearedFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                clearFlag(clearedFlags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            activity.window.decorView.systemUiVisibility = flags
        }
    }

    @JvmStatic
    fun applyStatusBarIconsStyle(window: Window?, darkIcons: Boolean) {
        // A null window or an older API leaves the flags untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && window != null) {
            var flags = window.decorView.systemUiVisibility
            flags = if (darkIcons) {
                clearFlag(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.decorView.systemUiVisibility = flags
        }
    }

    private fun pickColorOrDefault(color: Int, defaultColor: Int?): Int {
        return if (color == 0 && defaultColor != null) defaultColor else color
    }

    private fun clearFlag(flag: Int, flagToClear: Int): Int {
        // Xor removes the bit only when it is present; on a value without it, xor would set it
        // instead, hence the guard. So flags with the bit set lose just that bit, and flags
        // without it come back unchanged.
        return if (flag and flagToClear != 0) flag xor flagToClear else flag
    }
}
