/*
 * Turns a link, a bare screen name or a numeric id into a ResolvingResult for an app.
 * resolveAppByUrl either sends bare input straight to resolveIdOrScreen, or normalizes the link,
 * requires a vk or vkontakte host and passes the path to resolveUri. Paths are tried first as app
 * paths, then as one-segment screen names. Both routes end in resolveScreen, which asks the server
 * what the name is and passes app types on to resolveApp. That fetches the app and, unless it is a
 * mini app with a web view url, also fetches an embedded url.
 */
package com.vk.superapp.api.internal

import android.net.Uri
import android.webkit.URLUtil
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.internal.requests.app.AppsGet
import com.vk.superapp.api.internal.requests.app.AppsGetEmbeddedUrl
import com.vk.superapp.api.internal.requests.utils.UtilsResolveScreenName
import io.reactivex.Observable

object WebLinkUtils {

    /**
     * Used with matches(), so the whole lowercased host must fit: "m.vk.com" and "vk.ru" pass,
     * "vk.com.example.org" does not.
     */
    private val vkHostRegex = "(^|[a-z0-9.\\-]*\\.)(vk|vkontakte)\\.(com|ru|me)".toRegex()
    /**
     * For "/games/app123_-45/x", group 2 is "app123", group 4 is "-45" and the "/x" tail is
     * ignored.
     */
    private val appPathRegex = "(/games)?/(app[-0-9]+)((?:_([-0-9]+)))?((?:.*))?".toRegex()
    private val screenNamePattern = "([a-z0-9.\\-]+)".toRegex()
    private val pathScreenNamePattern = "/([A-Za-z0-9._]+)".toRegex()

    fun resolveAppByUrl(url: String): Observable<ResolvingResult> {
        // Input of only lowercase letters, digits, dots and hyphens is treated as an id or screen
        // name and skips the host check.
        return if (screenNamePattern.toPattern().matcher(url).matches()) resolveIdOrScreen(url, null)
        else {
            val baseUrl = normalizeUrl(url)
            val uri = Uri.parse(baseUrl)
            // A missing or empty host yields false.
            val host = uri.host?.takeIf(String::isNotEmpty)?.toLowerCase()?.matches(vkHostRegex) == true

            if (host && !uri.path.isNullOrEmpty()) {
                resolveUri(uri, baseUrl, null)
            } else Observable.error(IllegalArgumentException("Wrong url for screen resolving: $url"))
        }
    }

    private fun resolveUri(uri: Uri, fullUrl: String, ref: String?): Observable<ResolvingResult> {
        // resolveAppByUrl only calls this after checking that the path is not empty.
        val path = uri.path!!

        val appMatcher = appPathRegex.toPattern().matcher(path)
        val matches = appMatcher.matches()
        return when {
            matches -> {
                val withoutHash = appMatcher.group(4)
                // The underscore suffix is kept only when present and not blank, giving e.g.
                // "app123_-45" or just "app123".
                val bothAppName = buildString {
                    append(appMatcher.group(2))
                    if (!withoutHash.isNullOrBlank()) {
                        append("_")
                        append(withoutHash)
                    }
                }
                resolveScreen(bothAppName, fullUrl, ref)
            }

            else -> {
                val vkScreenMatcher = pathScreenNamePattern.toPattern().matcher(path)
                // Only a single path segment counts: "/durov" gives "durov", while "/durov/photos"
                // does not match and errors.
                val groupName = if (vkScreenMatcher.matches()) vkScreenMatcher.group(1) else null
                if (groupName != null) {
                    resolveScreen(groupName, fullUrl, ref)
                } else {
                    Observable.error(IllegalArgumentException("Wrong url for screen resolving: $fullUrl"))
                }
            }
        }
    }

    private fun normalizeUrl(url: String): String {
        return if (URLUtil.isNetworkUrl(url)) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // Lowercase only the scheme part before "://"
                val separator = url.indexOf("://")
                val protocol = url.substring(0, separator)
                protocol.toLowerCase() + url.substring(separator)
            } else url
        } else {
            when {
                url.startsWith("vkontakte://", ignoreCase = true)
                        || url.startsWith("vk://", ignoreCase = true) -> url

                else -> "https://$url"
            }
        }
    }

    private fun resolveIdOrScreen(idOrScreen: String, ref: String?): Observable<ResolvingResult> {
        // Digits-only input such as "7012" goes straight to resolveApp; other input, e.g. "durov",
        // is resolved as a screen name and also used as the url.
        return idOrScreen.toLongOrNull()?.let {
            resolveApp(it, idOrScreen, ref)
        } ?: resolveScreen(idOrScreen, idOrScreen, ref)
    }

    private fun resolveScreen(screenName: String, url: String, ref: String?): Observable<ResolvingResult> {
        // The five app types all send their object id to resolveApp; any other type becomes an
        // IllegalArgumentException.
        return UtilsResolveScreenName(screenName)
            .toUiObservable()
            .flatMap { result ->
                when (result.type) {
                    "application" -> resolveApp(result.objectId, url, ref)
                    "vk_app" -> resolveApp(result.objectId, url, ref)
                    "mini_app" -> resolveApp(result.objectId, url, ref)
                    "community_application" -> resolveApp(result.objectId, url, ref)
                    "internal_vkui" -> resolveApp(result.objectId, url, ref)
                    else -> Observable.error(IllegalArgumentException("Can't resolve screen for $url"))
                }
            }
    }

    private fun resolveApp(appId: Long, url: String, ref: String?): Observable<ResolvingResult> {
        return AppsGet(appId, ref)
            .toUiObservable()
            .flatMap { application ->
                when {
                    (application.isMiniApp && !application.webViewUrl.isNullOrEmpty()) -> Observable.just(ResolvingResult(application, null))
                    else -> AppsGetEmbeddedUrl(application.id, url, ref)
                        .toUiObservable()
                        .map { embeddedUrl -> ResolvingResult(application, embeddedUrl) }
                }
            }
    }
}
