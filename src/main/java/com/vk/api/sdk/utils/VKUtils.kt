/*
 * Small screen and package helpers built on Android's resource and package APIs.
 */
package com.vk.api.sdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import kotlin.math.ceil

/**
 * Small helpers of the SDK: sizes on screen and installed apps.
 */
object VKUtils {

    private val density: Float get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(dp: Int): Int = ceil(dp * density).toInt()

    @JvmStatic
    fun width(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun height(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for an unknown package, which reads as not
        // installed.
        context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
