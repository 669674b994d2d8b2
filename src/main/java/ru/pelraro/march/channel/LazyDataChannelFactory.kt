/*
 * Hands out channels before the real factory exists. Each channel made early is a lazy channel and
 * is kept in a list. setFactory then gives each of them a real delegate. Because lazy channels
 * throw until they are attached, setFactory must run before any value is read, written or
 * observed.
 */
package ru.pelraro.march.channel

class LazyDataChannelFactory : DataChannelFactory {

    private val channels = mutableListOf<LazyDataChannel<*>>()

    private var factory: DataChannelFactory? = null

    override fun <T> createStateChannel(comparator: StateComparator<T>): DataChannel<T> {
        // Once a factory is set, requests go straight to it and nothing more is recorded.
        val factory = factory
        if (factory != null) {
            return factory.createStateChannel(comparator)
        } else {
            val channel = StateChannel<T>(comparator)
            channels.add(channel)
            return channel
        }
    }

    override fun <T> createEventChannel(): DataChannel<T> {
        val factory = factory
        if (factory != null) {
            return factory.createEventChannel()
        } else {
            val channel = LazyEventChannel<T>()
            channels.add(channel)
            return channel
        }
    }

    fun setFactory(factory: DataChannelFactory) {
        this.factory = factory
        // Calling setFactory again re-attaches every recorded channel, so each gets a fresh
        // delegate from the new factory.
        channels.forEach {
            it.attachFactory(factory)
        }
    }
}
