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

/**
 * Lets callers write channel { ... } as shorthand for observe with a lambda.
 */
operator fun <T> DataChannel<T>.invoke(observer: (T) -> Unit) = observe(observer)

/**
 * The form its callers import; the channel's own observe answers it.
 */
fun <T> DataChannel<T>.observe(observer: (T) -> Unit) = observe(observer)

/**
 * Lets callers write channel.setValue(x), the form Java callers use, for channel.value = x.
 */
fun <T> DataChannel<T>.setValue(value: T) { this.value = value }
