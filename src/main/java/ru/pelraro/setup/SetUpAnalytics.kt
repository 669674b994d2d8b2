/*
 * Runs as a SetUp step on the application. It builds one MailAnalytics and registers adapters
 * around it in five dependency scopes. Each scope gets its own Analytics contract, so each module
 * reports through its scope-specific interface while all five share the single analytics instance
 * created here.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.AnalyticsProvider
import ru.pelraro.analytics.AuthenticatorAnalyticsImpl
import ru.pelraro.analytics.FileManagerAnalyticsImpl
import ru.pelraro.analytics.ImageLoaderAnalytics
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppAnalyticsImpl
import ru.pelraro.analytics.MailAppScope
import ru.pelraro.analytics.ServerApiAnalyticsImpl
import ru.pelraro.auth.AuthenticatorScope
import ru.pelraro.filemanager.FileManagerScope
import ru.pelraro.imageloader.ImageLoaderScope
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.ServerApiScope
import ru.pelraro.utils.dependency.ScopedLocator

class SetUpAnalytics : SetUp {
    override fun setUp(app: MailApplication) {
        // This instance is created once and passed to every adapter below, so all scopes wrap the
        // same object.
        val analytics = AnalyticsProvider.forClass(MailAnalytics::class.java, app)
        // The scoped registrations run inside apply, so getDependencies is called on the
        // ScopedLocator obtained for this app.
        ScopedLocator.from(app).apply {
            // This Analytics is ru.pelraro.serverapi.Analytics. The other scopes' Analytics types are
            // fully qualified because their simple names collide.
            getDependencies(ServerApiScope::class.java).register(Analytics::class.java, ServerApiAnalyticsImpl(analytics))
            getDependencies(FileManagerScope::class.java).register(ru.pelraro.filemanager.Analytics::class.java, FileManagerAnalyticsImpl(analytics))
            getDependencies(ImageLoaderScope::class.java).register(ru.pelraro.imageloader.Analytics::class.java, ImageLoaderAnalytics(analytics))
            getDependencies(AuthenticatorScope::class.java).register(ru.pelraro.auth.Analytics::class.java, AuthenticatorAnalyticsImpl(analytics))
            // The mail app scope is registered under MailAppAnalytics instead of a type named
            // Analytics.
            getDependencies(MailAppScope::class.java).register(MailAppAnalytics::class.java, MailAppAnalyticsImpl(analytics))
        }
    }
}
