/*
 * Turns a URL into a pending activity launch when it matches a configured mail app deep link.
 * resolve builds an intent restricted to a fixed package, with the link's optional action and
 * component, and goes on only if some activity can handle it. The link's extra picks a SegueRules
 * entry from the injected map, which can veto the launch or alter the intent. Query parameters are
 * then copied into extras through the link's mapping.
 */
package ru.pelraro.logic.navigation.segue

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction
import ru.pelraro.logic.navigation.segue.helper.SegueRules
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.safeutils.PackageManagerUtil

@LogConfig(logLevel = Level.D, logTag = "MailAppDeepLinkSegue")
class MailAppDeepLinkSegue(
    context: Context,
    private val rules: Map<String, SegueRules>
) : ContextualSegue(context) {
    override fun resolve(url: String) : NavigatorPendingAction? {
        val configuration = ConfigurationRepositoryImpl.from(appContext).configuration
        val deepLinks = configuration.mailAppDeepLinks

        // Only the first matching deep link is tried, and matches() requires the whole URL to fit
        // the pattern. If that link has no handler, the method returns null without checking later
        // patterns.
        deepLinks.firstOrNull { deepLink -> deepLink.pattern.matcher(url).matches() }?.let { deepLink ->
            log.d("Deep link for original URL $url has been found! Pattern: ${deepLink.pattern}")

            val intent = Intent()
            // set intent's restrictions
            intent.`package` = "com.my.mail"
            deepLink.action?.takeIf(String::isNotEmpty)?.let { value -> intent.action = value }
            deepLink.component?.takeIf(String::isNotEmpty)?.let { value -> intent.component = ComponentName(appContext, value) }

            if (queryHandlers(intent).isEmpty())
                log.d("Handlers for $url not found!")
            else {
                // check feature flag
                deepLink.extra?.takeIf(String::isNotEmpty)
                    ?.let { value -> rules[value] }
                    ?.let {
                        // An extra with no entry in the map is ignored and processing continues. A
                        // disabled rule cancels the whole segue instead of falling through.
                        if (!it.isEnabled)
                            return null // feature is disabled by feature flag
                        else
                            it.applyToIntent(intent, url)
                    }

                // putting mapped extras into intent
                intent.putExtras(buildExtras(url, deepLink.paramsMapping))
                log.d("Deep link has been processed successfully")
                return StartActivityPendingAction(intent)
            }
        }

        return null
    }

    private fun queryHandlers(intent: Intent) : List<ResolveInfo> =
        PackageManagerUtil.from(appContext).queryIntentActivities(intent, 64).withDefault(null).execute().orEmpty<ResolveInfo>()

    /**
     * Each query parameter with a mapping becomes a string extra under the mapped key; unmapped
     * ones are only logged. For a=1&b=2 with mapping {a: x}, the bundle holds just x=1. An opaque
     * URI makes queryParameterNames throw UnsupportedOperationException, which leaves the bundle
     * empty.
     */
    private fun buildExtras(url: String, extrasMap: Map<String, String>): Bundle {
        val bundle = Bundle()
        val parsed = Uri.parse(url)

        try {
            parsed.queryParameterNames.forEach { name ->
                val key = extrasMap[name]
                if (key == null) {
                    log.w("Mapping for param $name not found!")
                } else {
                    val value = parsed.getQueryParameter(name)
                    log.d("Putting extra to bundle: $key -> $value")
                    bundle.putString(key, value)
                }
            }
        } catch (e: UnsupportedOperationException) {
            log.e("Failed to parse query params!", e)
        }
        return bundle
    }

    companion object {
        private val log = Log.getLog(MailAppDeepLinkSegue::class.java)
    }
}
