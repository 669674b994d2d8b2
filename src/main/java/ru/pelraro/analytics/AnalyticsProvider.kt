package ru.pelraro.analytics

import android.content.Context

/**
 * Gives the app's implementation of an analytics type; MailAnalytics is logged through the event
 * logger by MailAnalyticsImpl.
 */
object AnalyticsProvider {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> forClass(type: Class<T>, context: Context): T {
        require(type == MailAnalytics::class.java) { "No analytics of type $type" }
        return MailAnalyticsImpl(context) as T
    }
}
