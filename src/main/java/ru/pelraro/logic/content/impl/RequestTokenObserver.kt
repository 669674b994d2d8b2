/*
 * Turns the outcome of a token command into a token result. On OK, the data is cast to
 * RequestTokenResult. Any other status, a cancellation or an exception gives a unit failure. That
 * failure is the null value JoinRoomTokenCallback checks for.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class RequestTokenObserver(
        private val callback: (Result<CallsRepository.RequestTokenResult, Unit>) -> Unit
) : ObservableFuture.Observer<Any> {
    override fun onDone(o: Any?) {
        if (o is CommandStatus.OK<*>) {
            callback(Result.success(o.data as CallsRepository.RequestTokenResult))
        } else {
            callback(Result.unitFailure())
        }
    }

    override fun onCancelled() {
        callback(Result.unitFailure())
    }

    override fun onError(e: Exception) {
        callback(Result.unitFailure())
    }
}
