/*
 * Wraps two PackageManager lookups so that any exception becomes an empty result. Activity queries
 * then return an empty list and intent resolution returns null, so callers treat a failure like
 * having no matching activity.
 */
package ru.pelraro.webcomponent.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import kotlin.jvm.JvmStatic

object PackageManagerUtils {

    @JvmStatic
    fun queryActivities(context: Context, intent: Intent, flags: Int): List<ResolveInfo> {
        return try {
            context.packageManager.queryIntentActivities(intent, flags)
        } catch (ex: Exception) {
            emptyList()
        }
    }

    @JvmStatic
    fun resolveActivity(context: Context, intent: Intent): ComponentName? {
        return try {
            intent.resolveActivity(context.packageManager)
        } catch (ex: Exception) {
            null
        }
    }
}
