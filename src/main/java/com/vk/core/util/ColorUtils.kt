package com.vk.core.util

import androidx.annotation.ColorInt

/**
 * Colour helpers.
 */
object ColorUtils {

    @JvmStatic
    fun calculateLuminance(@ColorInt color: Int): Double = androidx.core.graphics.ColorUtils.calculateLuminance(color)

    /**
     * True for a colour on which dark text reads better.
     */
    @JvmStatic
    fun isLight(@ColorInt color: Int): Boolean = calculateLuminance(color) > 0.5
}
