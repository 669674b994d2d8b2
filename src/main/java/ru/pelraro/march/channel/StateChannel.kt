/*
 * A lazy state channel that passes its comparator to the factory once attached.
 */
package ru.pelraro.march.channel

class StateChannel<T>(
    private val comparator: StateComparator<T> = SimpleStateComparator()
) : LazyDataChannel<T>() {
    override fun attachFactory(factory: DataChannelFactory) {
        setDelegate(factory.createStateChannel(comparator))
    }
}
