/*
 * Forwards file manager path-parsing failures to MailAnalytics, passing the nullable path, type
 * and message unchanged.
 */
package ru.pelraro.analytics

import ru.pelraro.filemanager.Analytics

class FileManagerAnalyticsImpl(private val analytics: MailAnalytics) : Analytics {
    override fun pathParsingError(path: String?, type: String?, message: String?) {
        analytics.fileBrowserPathParsingError(path, type, message)
    }
}
