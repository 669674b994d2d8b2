/*
 * Wraps a value so that interceptors and plain functions can be chained on it in suspending code.
 * map replaces the value with the result, while intercept runs an interceptor but keeps the
 * current value.
 */
package ru.pelraro.error_resolver.interceptor

class InterceptorDelegate<R>(val value: R) {
    /**
     * The interceptor's return value is dropped, so only its side effects or a thrown exception
     * reach the caller.
     */
    suspend fun <T> intercept(interceptor: ResultInterceptor<R, T>) = apply {
        interceptor.intercept(value)
    }

    suspend fun <T> map(function: (R) -> T): InterceptorDelegate<T> {
        return InterceptorDelegate(function(value))
    }

    suspend fun <T> map(interceptor: ResultInterceptor<R, T>) =
        InterceptorDelegate(interceptor.intercept(value))

    /**
     * Replaces the value with the interceptor's result, as map(interceptor).
     */
    suspend fun <T> mapWithInterceptor(interceptor: ResultInterceptor<R, T>) = map(interceptor)

    companion object {
        fun <R> of(value: R) = InterceptorDelegate(value)
    }
}
