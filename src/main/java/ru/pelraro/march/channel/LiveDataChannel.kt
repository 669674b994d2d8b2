/*
 * A channel backed by MutableLiveData. Writes are posted to it, and observers are registered
 * against the lifecycle owner set through setOwner. Without an owner, observe quietly registers
 * nothing.
 */
package ru.pelraro.march.channel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

open class LiveDataChannel<T> : DataChannel<T> {
    override var value: T
        get() = liveData.value as T
        set(value) {
            // postValue hands the value to the main thread, so any thread may write, and observers
            // get the value later.
            liveData.postValue(value)
        }

    private val liveData = ExpandedLiveData()

    private var owner: LifecycleOwner? = null

    override fun observe(observer: DataChannel.Observer<T>) {
        observe(observer::onChanged)
    }

    // Observers are only registered while a lifecycle owner is attached.
    override fun observe(observer: (T) -> Unit) {
        val owner = owner
        if (owner != null) {
            liveData.observe(owner, ExpandedLifecycleObserver(observer))
        }
    }

    fun setOwner(owner: LifecycleOwner) {
        this@LiveDataChannel.owner = owner
    }

    inner class ExpandedLiveData: MutableLiveData<T>() {
        override fun onInactive() {
            // When the LiveData loses its last active observer, the owner is cleared. Later
            // observe calls then register nothing until setOwner runs again.
            owner = null
        }
    }

    class ExpandedLifecycleObserver<T>(
        channelObserver: (T) -> Unit
    ) : androidx.lifecycle.Observer<T> {

        private val observer: (T) -> Unit = channelObserver

        override fun onChanged(value: T) {
            // Null values never reach the channel observer.
            if (value != null) {
                observer(value)
            }
        }
    }
}
