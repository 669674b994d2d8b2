/*
 * Serves as a function object that forwards every Throwable it receives to the token requester
 * callback's onError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calleridentification.CallerIdentificationTokenRequester

internal class TokenRequestErrorHandler(
        private val callback: CallerIdentificationTokenRequester.ResultCallback
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        callback.onError(e)
    }
}
