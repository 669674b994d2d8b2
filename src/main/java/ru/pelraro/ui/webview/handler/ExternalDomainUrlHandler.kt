/*
 * Sends URLs whose host fits none of the inner domain patterns to a custom tab; the patterns are
 * compiled once at construction.
 */
package ru.pelraro.ui.webview.handler

import android.net.Uri
import ru.pelraro.ui.webview.UrlHandler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate
import java.util.regex.PatternSyntaxException

@LogConfig(logTag = "ExternalDomainUrlHandler", logLevel = Level.D)
class ExternalDomainUrlHandler(innerDomains: List<String>, private val customTabDelegate: CustomTabDelegate) : UrlHandler {

    companion object {
        private val log = Log.getLog(ExternalDomainUrlHandler::class.java)

        /**
         * Bad patterns are logged and dropped rather than failing construction; if all are bad the
         * list is empty and every URL with a host counts as external.
         */
        private fun compileDomainPatterns(list: List<String>): List<Regex> {
            return list.mapNotNull {
                try {
                    it.toRegex()
                } catch (e: PatternSyntaxException) {
                    log.e("Incorrect inner domain pattern", e)
                    null
                }
            }
        }
    }

    private val innerDomainRegexes = compileDomainPatterns(innerDomains)

    // A host is external when it matches none of the inner domain patterns
    override fun canHandle(url: String): Boolean {
        // URLs without a host, such as opaque or relative ones, are never claimed.
        val host = Uri.parse(url).host ?: return false
        log.d("Check domain $host")
        // matches needs the whole host to fit, so "example\\.com" covers "example.com" but not
        // "m.example.com".
        return !innerDomainRegexes.any { it.matches(host) }
    }

    override fun handle(url: String) {
        log.d("Open via custom tab url $url")
        customTabDelegate.openUrl(url)
    }
}
