/*
 * Unwraps a command's execution result into its value and turns every other outcome into a thrown
 * exception. Cancelled and interrupted results become CancellationException, and so do failures
 * that the handler reports as handled. Failures the handler does not handle are rethrown
 * unchanged.
 */
package ru.pelraro.error_resolver.interceptor

import java.util.concurrent.CancellationException
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.mailbox.cmd.ExecutionResult

class ErrorInterceptor<R>(
    private val handler: AccessErrorExceptionHandler,
) : ResultInterceptor<ExecutionResult<R>, R> {

    override suspend fun intercept(value: ExecutionResult<R>): R = when (value) {
        is ExecutionResult.Cancelled, is ExecutionResult.Interrupted -> throw CancellationException()
        is ExecutionResult.Exception -> {
            // An Exception result that carries no failure object is also treated as cancellation.
            with(value.failure ?: throw CancellationException()) {
                if (handler.handleError(this)) {
                    throw CancellationException()
                } else {
                    throw this
                }
            }
        }
        is ExecutionResult.Success -> value.goodResult
    }

}
