/*
 * A LiveData channel that hands each posted value to observers once, not again on later
 * deliveries.
 */
package ru.pelraro.march.channel

import java.util.concurrent.atomic.AtomicBoolean

class EventDataChannel<T> : LiveDataChannel<T>() {

    private val pending = AtomicBoolean()

    override var value: T
        get() = super.value
        set(value) {
            pending.set(true)
            super.value = value
        }

    // Each posted value is delivered to observers at most once.
    override fun observe(observer: (T) -> Unit) {
        super.observe {
            // All observers share one flag, so the first wrapper to run after a post clears it and
            // the others skip that value.
            if (pending.getAndSet(false)) {
                observer(it)
            }
        }
    }
}
