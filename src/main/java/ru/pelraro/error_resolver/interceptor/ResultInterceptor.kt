/*
 * Suspending step that turns an R into a T; throwing from it ends the chain.
 */
package ru.pelraro.error_resolver.interceptor

interface ResultInterceptor<R, T> {
    suspend fun intercept(value: R): T
}
