package ru.pelraro.march.channel

/**
 * Holds a value and lets observers register for changes to it.
 */
interface DataChannel<T> {
    var value: T

    fun observe(observer: Observer<T>)

    fun observe(observer: (T) -> Unit)

    fun subscribe(observer: (T) -> Unit) = observe(observer)

    /**
     * For Java callers, whose void method references fit an Observer but not a (T) -> Unit.
     */
    fun subscribe(observer: Observer<T>) = observe(observer)

    /**
     * The value held now, null while none has been set.
     */
    fun currentValue(): T? = value

    interface Observer<T> {
        fun onChanged(value: T)
    }
}
