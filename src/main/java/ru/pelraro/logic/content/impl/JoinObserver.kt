/*
 * Turns the outcome of a join command into a member result. On OK, the data is cast to
 * RequestMemberResult and returned. A NO_ACCESS_TO_ROOM status passes its own data through as the
 * failure error. Other statuses, cancellation and exceptions give EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsResponseNoRoomAccessProcessor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Result

class JoinObserver(
        private val callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit
) : ObservableFuture.Observer<Any> {

    override fun onDone(o: Any?) {
        when (o) {
            is CommandStatus.OK<*> -> callback(Result.success(o.data as CallsRepository.RequestMemberResult))
            is CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM ->
                callback(Result.failure(o.data))
            else ->
                callback(Result.failure(CallsRepository.Error.EmptyError))
        }
    }

    /**
     * Cancellation is reported the same way as an unknown failure.
     */
    override fun onCancelled() {
        callback(Result.failure(CallsRepository.Error.EmptyError))
    }

    override fun onError(e: Exception) {
        callback(Result.failure(CallsRepository.Error.EmptyError))
    }
}
