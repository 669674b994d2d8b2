/*
 * Forwards each custom tab menu action (copy link, open in browser, share) to the matching browser
 * screen analytics event.
 */
package ru.pelraro.logic.chrometabs

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.webcomponent.chrometabs.CustomTabActionListener

class AnalyticsCustomTabActionListener(appContext: Context) : CustomTabActionListener {

    /**
     * Resolved once at construction from the application context, so every later callback reports
     * through the same instance.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(appContext)

    override fun copyLink() {
        analytics.browserScreenActionCopyLink()
    }

    override fun openInBrowser() {
        analytics.browserScreenActionOpenIn()
    }

    override fun share() {
        analytics.browserScreenActionShare()
    }
}
