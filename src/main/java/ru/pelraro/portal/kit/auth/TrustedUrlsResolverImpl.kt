/*
 * Answers whether a URL is trusted by asking TrustedUrlsMatcher for a match and treating any
 * non-null match as trusted.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.util.TrustedUrlsMatcher

class TrustedUrlsResolverImpl(context: Context) : TrustedUrlsResolver {

    private val matcher = TrustedUrlsMatcher(context)

    override fun isTrusted(url: String): Boolean =
        matcher.matchTrustedUrl(url) != null
}
