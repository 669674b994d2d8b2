package com.vk.auth.api

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * The user agent the auth client sends: the app's package and version, then the system and device.
 */
object UserAgentHelper {

    fun getUserAgent(context: Context): String {
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return "${context.packageName}/${versionName ?: "0"} " +
            "(Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
