/*
 * Rewrites a URL according to a named rule from the app configuration. A URL that carries the
 * rule-key query parameter has that parameter stripped. If a rule of that name exists and its
 * regex matches the stripped URL, the rule's parameters are appended and placeholders for the
 * message id, platform and location are filled in. Any exception returns the input URL unchanged.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AdditionalQueryParamsProcessor")
class AppendingQueryParamsProcessor(context: Context, private val locationContext: LocationContext) {

    /**
     * The rules are read once, when the processor is built.
     */
    private val rules = ConfigurationRepositoryImpl.from(context).configuration.appendingQueryParamsRules

    fun processUrl(originalUrl: String, messageContent: MessageContentEntity) = try {
        applyRule(originalUrl, messageContent)
    } catch (e: Exception) {
        log.e("An error has occurred!", e)
        originalUrl
    }

    private fun applyRule(url: String, messageContent: MessageContentEntity): String {
        val urlUri = Uri.parse(url)
        // A URL without the rule key is returned exactly as given, not rebuilt.
        if (!urlUri.queryParameterNames.contains(QUERY_PARAM_RULE_KEY)) {
            return url
        }

        val ruleName = urlUri.getQueryParameter(QUERY_PARAM_RULE_KEY)
        log.d("Searching for rule with name $ruleName...")
        val rule = rules.firstOrNull { it.name == ruleName }
        // The key is removed whether or not the rule exists or matches, so every URL returned
        // after this point lacks it.
        val prepared = removeQueryParam(QUERY_PARAM_RULE_KEY, urlUri)
        if (rule != null) {
            log.d("Rule has been found! Verifying URL with regex pattern...")

            // matches() requires the pattern to cover the whole stripped URL, including its query.
            return if (rule.pattern.matcher(prepared.toString()).matches()) {
                appendQueryParams(prepared, rule.queryParams, messageContent)
                    .toString().replacePlaceholders(messageContent)
            } else {
                log.w("Validation URL failed! Source URL: $prepared")
                prepared.toString()
            }
        } else {
            log.w("Rule with name $ruleName not found!")
        }

        return prepared.toString()
    }

    private fun appendQueryParams(uri: Uri, additionalParams: Map<String, String>, messageContent: MessageContentEntity): Uri {
        val builder = uri.buildUpon()
        additionalParams.forEach {
            // Here only a value equal to a whole placeholder is resolved; placeholders elsewhere
            // in the built URL are replaced afterwards by replacePlaceholders.
            builder.appendQueryParameter(it.key, it.value.resolvePlaceholder(messageContent))
        }

        return builder.build()
    }

    private fun String.replacePlaceholders(messageContent: MessageContentEntity): String {
        var result = this
        Variable.values().forEach {
            // For example, "a=__mp__&b=__from__" becomes "a=android&b=letter", and "__uidl__"
            // becomes the message id.
            result = result.replace(it.placeholder, it.placeholder.resolvePlaceholder(messageContent))
        }

        return result
    }

    private fun String.resolvePlaceholder(messageContent: MessageContentEntity) = when (this) {
        Variable.MESSAGE_ID.placeholder -> messageContent.id
        Variable.MP.placeholder -> "android"
        Variable.FROM.placeholder -> locationContext.paramName
        else -> this
    }

    /**
     * getQueryParameter returns only the first value, so a key that repeats keeps only one value
     * after the rebuild.
     */
    private fun removeQueryParam(paramKey: String, uri: Uri): Uri {
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.forEach {
            if (it != paramKey) {
                builder.appendQueryParameter(it, uri.getQueryParameter(it))
            }
        }

        return builder.build()
    }

    private enum class Variable(val placeholder: String) {
        MESSAGE_ID("__uidl__"), MP("__mp__"), FROM("__from__")
    }

    enum class LocationContext(val paramName: String) {
        LETTER("letter")
    }

    companion object {

        private const val QUERY_PARAM_RULE_KEY = "mail-app-append-query-params-with-rule"

        private val log = Log.getLog(AppendingQueryParamsProcessor::class.java)
    }
}
