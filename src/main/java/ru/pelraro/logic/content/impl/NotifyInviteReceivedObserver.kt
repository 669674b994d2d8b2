/*
 * Turns the outcome of a command into a Unit result. Only CommandStatus.OK is success; any other
 * status, a cancellation or an exception makes the callback receive a unit failure.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

internal class NotifyInviteReceivedObserver(private val callback: (Result<Unit, Unit>) -> Unit) : ObservableFuture.Observer<Any> {

    override fun onDone(o: Any?) {
        if (o is CommandStatus.OK<*>) {
            callback(Result.unitSuccess())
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
