/*
 * Suspending hook that takes a failure and returns whether it was handled; ErrorInterceptor turns
 * true into cancellation.
 */
package ru.pelraro.error_resolver

interface AccessErrorExceptionHandler {
    suspend fun handleError(throwable: Throwable): Boolean
}
