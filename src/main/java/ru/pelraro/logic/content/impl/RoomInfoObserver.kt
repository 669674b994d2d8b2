/*
 * Turns the outcome of a room-info command into a RoomInfoResult. Only CommandStatus.OK is
 * success, with its data cast to that type. Every other status, a cancellation or an exception
 * gives a unit failure to the callback.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

internal class RoomInfoObserver(
    private val callback: (Result<CallsRepository.RoomInfoResult, Unit>) -> Unit
) : ObservableFuture.Observer<Any> {

    override fun onDone(o: Any?) {
        if (o is CommandStatus.OK<*>) {
            callback(Result.success(o.data as CallsRepository.RoomInfoResult))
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
