/*
 * Turns the outcome of a command into a create-room result for the callback. Only CommandStatus.OK
 * is success, with its data cast to CreateRoomResult. Any other status, a cancellation or an
 * exception gives a unit failure.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

internal class CreateRoomObserver(
    private val callback: (Result<CallsRepository.CreateRoomResult, Unit>) -> Unit
) : ObservableFuture.Observer<Any> {

    override fun onDone(o: Any?) {
        if (o is CommandStatus.OK<*>) {
            // The OK data must be a CallsRepository.CreateRoomResult for this cast to succeed.
            callback(Result.success(o.data as CallsRepository.CreateRoomResult))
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
