/*
 * Declares a factory for ErrorBuilder instances and a flush call.
 */
package ru.pelraro.uikit.reporter

interface ErrorReporter {

    fun createBuilder(): ErrorBuilder<*>
    fun flush()
}
