/*
 * No-op Analytics that keeps a scope prefix and discards every event.
 */
package ru.pelraro.portal.app.adapter.analytics

class EmptyAnalytics(private val prefix: String? = null): Analytics {

    /**
     * Scopes chain with underscores: prefix "a" plus scope "b" gives "a_b"; with no prefix the
     * scope alone is used.
     */
    override fun withScope(scope: String): Analytics =
        EmptyAnalytics(prefix?.let { "${it}_$scope" } ?: scope)

    override fun send(eventName: String, params: Map<String, String>) = Unit
}
