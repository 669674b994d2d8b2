/*
 * Builds state channels, which use a comparator, and event channels.
 */
package ru.pelraro.march.channel

interface DataChannelFactory {
    fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T>
    fun <T> createEventChannel(): DataChannel<T>
}
