/*
 * Pairs an observable future with the command whose result type R it shares, so the two travel
 * together.
 */
package ru.pelraro.error_resolver.interceptor

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ObservableFuture

class CommandFutureResult<R>(
    val future: ObservableFuture<R>,
    val command: Command<*, R>
)
