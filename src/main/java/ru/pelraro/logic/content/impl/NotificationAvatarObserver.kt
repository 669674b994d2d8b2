/*
 * Adapts ObservableFuture observer callbacks to two lambdas. A non-null bitmap goes to onSuccess,
 * while a null result, cancellation or error goes to onFailure, which gets the exception only in
 * the error case.
 */
package ru.pelraro.logic.content.impl

import android.graphics.Bitmap

import ru.pelraro.mailbox.cmd.ObservableFuture

internal class NotificationAvatarObserver(
        private val onSuccess: (Bitmap) -> Unit,
        private val onFailure: (Throwable?) -> Unit
) : ObservableFuture.Observer<Bitmap> {

    override fun onDone(result: Bitmap?) = onBitmapLoaded(result)

    override fun onCancelled() = onFailure(null)

    override fun onError(e: Exception) = onFailure(e)

    fun onBitmapLoaded(bitmap: Bitmap?) {
        if (bitmap != null) {
            onSuccess(bitmap)
        } else {
            onFailure(null)
        }
    }
}
