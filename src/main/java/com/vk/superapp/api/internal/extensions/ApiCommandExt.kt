/*
 * Wraps an ApiCommand's blocking execute call in an Rx Observable. toObservable runs the command
 * on subscription, keeps the thread holder bound to the emitter while the call runs and unbinds it
 * on success or failure, then emits the single result or an error. toUiObservable adds an
 * io-thread subscription and main-thread delivery, and supplies a default holder and IOException
 * mapping.
 */
package com.vk.superapp.api.internal.extensions

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.api.internal.WebApiThreadHolder
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

fun <R> ApiCommand<R>.toObservable(
    apiManager: SuperappApiManager,
    threadHolder: WebApiThreadHolder,
    ioExceptionTransformer: ((IOException) -> VKApiExecutionException)
): Observable<R> {
    return Observable.create { emitter ->
        // Bind threadHolder to received emitter
        threadHolder.bind(emitter)
        try {
            // VKApiExecutionException is rethrown unchanged, while an IOException is logged and
            // converted; the outer catch turns either into onError.
            val result = try {
                this.execute(apiManager)
            } catch (ex: VKApiExecutionException) {
                throw ex
            } catch (ex: IOException) {
                WebLogger.e(ex)
                throw ioExceptionTransformer(ex)
            }
            // Unbind threadHolder from received emitter
            threadHolder.unbind(emitter)
            // The result goes out only if the subscriber is still there; tryOnError below also
            // drops the error after disposal.
            if (!emitter.isDisposed) {
                emitter.onNext(result!!)
                emitter.onComplete()
            }
        } catch (ex: Throwable) {
            // Unbinding here too ensures the holder is released on failure paths, which skip the
            // unbind above.
            threadHolder.unbind(emitter)
            emitter.tryOnError(ex)
        } finally {
            // Reset interrupted flag
            Thread.interrupted()
        }
    }
}

fun <R> ApiCommand<R>.toUiObservable(
    apiManager: SuperappApiManager,
    holder: WebApiThreadHolder? = null,
    ioExceptionTransformer: ((IOException) -> VKApiExecutionException) = {
        throw VKApiExecutionException(-1, "", true, it.localizedMessage ?: "Unknown error")
    }
): Observable<R> {
    return toObservable(apiManager, holder ?: WebApiThreadHolder(), ioExceptionTransformer)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
