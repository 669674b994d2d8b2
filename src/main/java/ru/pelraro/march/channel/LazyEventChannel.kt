/*
 * An event channel whose real delegate comes from the attached factory.
 */
package ru.pelraro.march.channel

class LazyEventChannel<T> : LazyDataChannel<T>() {
    override fun attachFactory(factory: DataChannelFactory) {
        setDelegate(factory.createEventChannel())
    }
}
