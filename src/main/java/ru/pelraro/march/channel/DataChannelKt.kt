@file:JvmName("DataChannelKt")

package ru.pelraro.march.channel

/**
 * Lets callers write channel { ... } as shorthand for observe with a lambda.
 */
operator fun <T> DataChannel<T>.invoke(observer: (T) -> Unit) = observe(observer)

/**
 * The form that callers import by name; it hands the lambda to the channel's own observe.
 */
fun <T> DataChannel<T>.observe(observer: (T) -> Unit) = this.observe(observer)
