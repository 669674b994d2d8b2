/*
 * Contract for running a block that receives an AccessibilityHolder; the predicate and failure
 * callbacks are optional and default to null.
 */
package ru.pelraro.error_resolver

interface BaseInvoker {
    fun access(
        predicate: (() -> Boolean)? = null,
        onFailure: (() -> Unit)? = null,
        block: (accessor: AccessibilityHolder) -> Unit,
    )
}
