/*
 * Resolves MailAppAnalytics from the ScopedLocator for a context, looking it up among the
 * dependencies registered under MailAppScope. @JvmStatic lets Java callers invoke analytics
 * directly.
 */
package ru.pelraro.analytics

import android.content.Context
import ru.pelraro.utils.dependency.ScopedLocator

object MailAppDependencies {

    @JvmStatic
    fun analytics(context: Context?): MailAppAnalytics {
        return locate(context, MailAppAnalytics::class.java)
    }

    private fun <T> locate(context: Context?, type: Class<T>): T {
        return ScopedLocator.from(context)
                .getDependencies(MailAppScope::class.java)
                .get(type)
    }
}
