/*
 * Error consumer that ignores the throwable and runs the optional callback; nothing happens when
 * the callback is null.
 */
package com.vk.superapp.browser.ui

import io.reactivex.functions.Consumer

internal class EnableFlashlightErrorConsumer(private val callback: (() -> Unit)?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback?.invoke()
    }
}
