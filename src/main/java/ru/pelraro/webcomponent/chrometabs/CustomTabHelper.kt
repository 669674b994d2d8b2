package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsService

/**
 * Finds the browser that shows Custom Tabs for a link: the default one when it can, else the first
 * that can.
 */
object CustomTabHelper {

    /**
     * The package of that browser, or null when none can show Custom Tabs.
     */
    fun getPackageNameToUse(context: Context, intent: Intent): String? {
        val packageManager = context.packageManager
        val defaultPackage = packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) android.content.pm.PackageManager.MATCH_ALL else 0
        val supporting = packageManager.queryIntentActivities(intent, flags).map { it.activityInfo.packageName }.filter {
            val service = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it)
            packageManager.resolveService(service, 0) != null
        }
        return if (defaultPackage in supporting) defaultPackage else supporting.firstOrNull()
    }

    /**
     * Makes the intent that a link is viewed with.
     */
    class DefaultIntentFactory private constructor(private val uri: Uri) {

        fun makeIntent(): Intent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)

        companion object {
            fun getInstance(uri: Uri) = DefaultIntentFactory(uri)
        }
    }
}
