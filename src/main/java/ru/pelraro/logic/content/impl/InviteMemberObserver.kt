/*
 * Turns the outcome of an invite command into a Unit result with a typed error. OK is success. An
 * InviteForbiddenError status becomes Error.InviteForbidden carrying that status's data. Every
 * other status, a cancellation or an exception gives EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsResponseInviteErrorProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class InviteMemberObserver(
    private val callback: (Result<Unit, CallsRepository.Error>) -> Unit
) : ObservableFuture.Observer<Any> {
    override fun onDone(o: Any?) {
        when (o) {
            is CommandStatus.OK<*> ->  {
                callback(Result.unitSuccess())
            }
            is CallsResponseInviteErrorProcessor.InviteForbiddenError ->
                callback(Result.failure(CallsRepository.Error.InviteForbidden(o.data)))
            else -> {
                // This branch covers every non-OK status except InviteForbiddenError, so all other
                // server errors look the same to the caller.
                callback(Result.failure(CallsRepository.Error.EmptyError))
            }
        }
    }

    override fun onCancelled() {
        callback(Result.failure(CallsRepository.Error.EmptyError))
    }

    override fun onError(e: Exception) {
        callback(Result.failure(CallsRepository.Error.EmptyError))
    }
}
