/*
 * Forwards every read, write and observe to a delegate that a subclass supplies through
 * attachFactory and setDelegate.
 */
package ru.pelraro.march.channel

abstract class LazyDataChannel<T> : DataChannel<T> {

    /**
     * Until setDelegate runs, any read, write or observe goes to the stub and throws.
     */
    private var delegate: DataChannel<T> = StubDataChannel()

    fun setDelegate(delegate: DataChannel<T>) {
        this@LazyDataChannel.delegate = delegate
    }

    override var value: T
        get() = delegate.value
        set(value) {
            delegate.value = value
        }

    override fun observe(observer: DataChannel.Observer<T>) {
        delegate.observe(observer)
    }

    override fun observe(observer: (T) -> Unit) {
        delegate.observe(observer)
    }

    abstract fun attachFactory(factory: DataChannelFactory)
}
