/*
 * Registers a request-duration analytics implementation, built from the application context, in
 * the app's locator under the RequestDurationAnalytics interface so other code can look it up by
 * that type.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.util.analytics.RequestDurationAnalyticsImpl
import ru.pelraro.utils.Locator

class SetUpRequestDurationAnalytics : SetUp {
    override fun setUp(app: MailApplication) {
        val context: Context = app
        val registry = Locator.from(context)
        registry.register(RequestDurationAnalytics::class.java, RequestDurationAnalyticsImpl(context))
    }
}
