/*
 * Sends URLs whose host matches none of the inner-domain regexes to the custom tab delegate.
 */
package ru.pelraro.webcomponent.handler

import android.net.Uri
import java.util.regex.PatternSyntaxException
import ru.pelraro.webcomponent.chrometabs.CustomTabDelegate

class ExternalDomainUrlHandler(
    innerDomains: List<String>,
    private val customTabDelegate: CustomTabDelegate
) : UrlHandler {

    private val patterns = compilePatterns(innerDomains)

    override fun matches(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        // Each regex must match the whole host, so site\.org matches host site.org but not
        // m.site.org; a URL with no host never matches.
        return patterns.none { pattern -> pattern.matches(host) }
    }

    override fun handle(url: String) {
        customTabDelegate.openUrl(url)
    }

    private fun compilePatterns(domains: List<String>): List<Regex> {
        return domains.mapNotNull { domain ->
            try {
                domain.toRegex()
            } catch (ex: PatternSyntaxException) {
                // Invalid patterns are dropped, so their hosts count as external.
                null
            }
        }
    }

}
