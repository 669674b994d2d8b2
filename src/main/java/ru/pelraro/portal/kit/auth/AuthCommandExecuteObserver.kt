/*
 * Turns the outcome of an observed command future into one of two callbacks: an OK status passes
 * its data, cast to the auth-code result, to onSuccess, while any other response, a cancellation
 * (as null) or an error goes to onFailure.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

class AuthCommandExecuteObserver(
        private val onSuccess: (GetAuthCodeByAccessTokenCommand.Result) -> Unit,
        private val onFailure: (Any?) -> Unit
) : ObservableFuture.Observer<Any> {
    override fun onDone(response: Any?) {
        if (response is CommandStatus.OK<*>) {
            onSuccess(response.data as GetAuthCodeByAccessTokenCommand.Result)
        } else {
            onFailure(response)
        }
    }
    override fun onCancelled() {
        onFailure(null)
    }
    override fun onError(e: Exception?) {
        onFailure(e)
    }
}
