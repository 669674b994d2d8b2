/*
 * Translates server API auth failures and token refreshes into MailAnalytics events. badSession is
 * reported as noAuthError, with tokenType forwarded even when null.
 */
package ru.pelraro.analytics

import ru.pelraro.serverapi.Analytics

class ServerApiAnalyticsImpl(private val analytics: MailAnalytics) : Analytics {
    override fun authCommandError(command: String) {
        analytics.authorizedCommandCompleteError(command)
    }

    override fun badSession(type: String, source: String, tokenType: String?) {
        analytics.noAuthError(type, source, tokenType)
    }

    override fun refreshToken(api: String, result: String) {
        analytics.refreshTokenEvent(api, result)
    }
}
