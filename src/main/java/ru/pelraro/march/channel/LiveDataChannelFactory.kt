/*
 * Makes LiveData-backed state and event channels and keeps each one so that setOwner can give them
 * all a lifecycle owner.
 */
package ru.pelraro.march.channel

import androidx.lifecycle.LifecycleOwner

class LiveDataChannelFactory : DataChannelFactory {

    private val channels = mutableListOf<LiveDataChannel<*>>()

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> {
        val channel = StateDataChannel<T>(comparator)
        channels.add(channel)
        return channel
    }

    override fun <T> createEventChannel(): DataChannel<T> {
        val channel = EventDataChannel<T>()
        channels.add(channel)
        return channel
    }

    fun setOwner(owner: LifecycleOwner) {
        // Only channels made so far get the owner. Later ones drop their observers until this runs
        // again.
        channels.forEach {
            it.setOwner(owner)
        }
    }
}
