/*
 * Serves as the placeholder delegate for lazy channels. Each read, write or observe throws
 * IllegalAccessException.
 */
package ru.pelraro.march.channel

class StubDataChannel<T> : DataChannel<T> {
    override var value: T
        get() {
            throw IllegalAccessException()
        }
        set(value) {
            throw IllegalAccessException()
        }

    override fun observe(observer: DataChannel.Observer<T>) {
        throw IllegalAccessException()
    }

    override fun observe(observer: (T) -> Unit) {
        throw IllegalAccessException()
    }
}
