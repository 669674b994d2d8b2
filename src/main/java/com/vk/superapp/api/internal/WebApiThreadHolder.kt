/*
 * Lets an RxJava emitter interrupt blocking work: bind registers this as the emitter's cancellable
 * and records the current thread. cancel or dispose then sets the flag and interrupts that thread,
 * but only while bound; unbind clears both the registration and the thread.
 */
package com.vk.superapp.api.internal

import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable

open class WebApiThreadHolder : Disposable, Cancellable {
    @Volatile
    private var bound = false
    @Volatile
    private var isCancelled = false
    @Volatile
    private var thread: Thread? = null

    fun bind(e: ObservableEmitter<*>) {
        e.setCancellable(this)
        thread = Thread.currentThread()
        bound = true
    }

    fun unbind(e: ObservableEmitter<*>) {
        bound = false
        e.setCancellable(null)
        thread = null
    }

    fun isCancelled(): Boolean = isCancelled

    override fun isDisposed(): Boolean = isCancelled

    override fun cancel() {
        // A cancel arriving before bind or after unbind does nothing and leaves isCancelled false.
        if (bound) {
            isCancelled = true
            thread?.interrupt()
        }
    }

    override fun dispose() {
        cancel()
    }

}
