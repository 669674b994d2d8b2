@file:JvmName("DataChannelKt")

package ru.pelraro.march.channel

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
