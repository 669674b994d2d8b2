/*
 * Maps an execution result to the command bound at construction, which it returns in every case;
 * for some results the command is first handed to the network-error handler.
 */
package ru.pelraro.error_resolver.interceptor

import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutionResult

class NetworkInterceptor<R>(
    private val handler: AccessNetworkErrorHandler,
    private val command: Command<*, *>
) : ResultInterceptor<ExecutionResult<R>, Command<*, *>> {
    override suspend fun intercept(value: ExecutionResult<R>): Command<*, *> {
        if (value is ExecutionResult.Success) {
            handler.handleNetworkError(command)
        }
        return command
    }
}
