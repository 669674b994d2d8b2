/*
 * Contract for running a suspending block that receives both the error handler and the
 * network-error handler, with attachScope handing the executor a CoroutineScope.
 */
package ru.pelraro.error_resolver

import kotlinx.coroutines.CoroutineScope

interface CoroutineExecutor {
    fun execute(
        block: suspend (
            errorHandler: AccessErrorExceptionHandler,
            networkErrorHandler: AccessNetworkErrorHandler
        ) -> Unit
    )

    fun attachScope(scope: CoroutineScope)
}
