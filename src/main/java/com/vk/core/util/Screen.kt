/*
 * Turns dp into pixels using the system Resources' density, not the density of any particular
 * context.
 */
package com.vk.core.util

import android.content.res.Resources
import kotlin.math.ceil

/**
 * The screen's size and density, for sizes given in dp.
 */
object Screen {

    @JvmStatic
    fun density(): Float = Resources.getSystem().displayMetrics.density

    /**
     * This truncates: at density 2.625, 3 dp is 7.875 and gives 7.
     */
    @JvmStatic
    fun dp(dp: Int): Int = (dp * density()).toInt()

    @JvmStatic
    fun dp(dp: Float): Int = (dp * density()).toInt()

    /**
     * Rounds up instead, so 3 dp at density 2.625 gives 8.
     */
    @JvmStatic
    fun dpCeil(dp: Float): Int = ceil(dp * density()).toInt()

    @JvmStatic
    fun width(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels
}
