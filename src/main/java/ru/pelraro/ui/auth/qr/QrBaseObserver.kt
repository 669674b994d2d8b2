/*
 * Routes the outcome of an observable command to subclass hooks by status type. OK goes to
 * onSuccess, and a not-found QR token is logged as expired and goes to onTokenNotFound. Every
 * other status, an error or a cancellation ends in onRequestFailed with the payload given at
 * construction.
 */
package ru.pelraro.ui.auth.qr

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.serverapi.MailCommandStatus

abstract class QrBaseObserver<L, R>(
    val payload: L,
    private val analytics: MailAppAnalytics
) : ObservableFuture.Observer<R> {

    override fun onDone(result: R) {
        if (result is CommandStatus.OK<*>) {
            onSuccess(result)
        } else if (result is MailCommandStatus.QR_TOKEN_NOT_FOUND<*>) {
            analytics.qrWebLoginExpiredTokenError()
            onTokenNotFound()
        } else {
            // The status text is sent with the analytics event.
            analytics.qrWebLoginRequestError(result.toString())
            onRequestFailed(payload)
        }
    }

    override fun onCancelled() {
        onError(null)
    }

    override fun onError(e: Exception?) {
        onRequestFailed(payload)
    }

    abstract fun onTokenNotFound()

    /**
     * A failed request; the observers name it onListenerAttached.
     */
    open fun onRequestFailed(payload: L) = onListenerAttached(payload)

    open fun onListenerAttached(listener: L) {}

    abstract fun onSuccess(result: CommandStatus.OK<*>)
}
