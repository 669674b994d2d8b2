/*
 * Callback that receives a command for network-error handling; NetworkInterceptor is its caller
 * here.
 */
package ru.pelraro.error_resolver

import ru.pelraro.mailbox.cmd.Command

interface AccessNetworkErrorHandler {
    fun handleNetworkError(command: Command<*, *>)
}
