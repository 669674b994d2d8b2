/*
 * Base class for business logic that gets its channels from a replaceable factory and runs its
 * work in a replaceable coroutine scope. InteractorViewModelFactory sets the channel factory right
 * after creating the interactor. InteractorViewModel then assigns viewModelScope to scope, calls
 * onCreate, and calls onDestroy when it is cleared.
 */
package ru.pelraro.march.interactor

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.channel.DataChannelFactory
import ru.pelraro.march.channel.LazyDataChannelFactory
import ru.pelraro.march.channel.SimpleStateComparator
import ru.pelraro.march.channel.StateComparator

/**
 * Main business logic container
 */
abstract class Interactor {

    private val channelFactory = LazyDataChannelFactory()
    //Simple interactor has no real scope. Just set empty scope by default
    var scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    open fun onCreate() {}

    open fun onDestroy() {}

    fun setDataChannelFactory(factory: DataChannelFactory) {
        channelFactory.setFactory(factory)
    }

    fun <T> stateChannel(comparator: StateComparator<T> = SimpleStateComparator()): DataChannel<T> {
        return channelFactory.createStateChannel(comparator)
    }

    fun <T> dataChannel(): DataChannel<T> {
        return channelFactory.createEventChannel()
    }

    /**
     * Starts the coroutine in scope but runs block on the main dispatcher. Under the default empty
     * scope, nothing ties the launch to a lifecycle, so nothing cancels it.
     */
    protected fun execute(block: suspend CoroutineScope.() -> Unit) {
        scope.launch {
            withContext(Dispatchers.Main) {
                block()
            }
        }
    }
}
