/*
 * Reports named events with string parameters; withScope returns another instance narrowed to a
 * scope.
 */
package ru.pelraro.portal.app.adapter.analytics

interface Analytics {

    fun withScope(scope: String): Analytics

    fun send(eventName: String, params: Map<String, String> = mutableMapOf())
}
