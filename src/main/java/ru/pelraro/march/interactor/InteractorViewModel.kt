package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ru.pelraro.march.channel.LiveDataChannelFactory

/**
 * Holder of [I]
 */
class InteractorViewModel<I: Interactor>(
    val interactor: I,
    val channelFactory: LiveDataChannelFactory
) : ViewModel() {

    init {
        // Set before onCreate, so coroutines started by execute from onCreate on are cancelled
        // when the ViewModel is cleared.
        interactor.scope = viewModelScope
        interactor.onCreate()
    }

    override fun onCleared() {
        interactor.onDestroy()
    }
}
