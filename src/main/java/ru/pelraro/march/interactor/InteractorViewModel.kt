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
        interactor.onCreate()
        // Coroutines started by execute after this point are cancelled when the ViewModel is
        // cleared.
        interactor.scope = viewModelScope
    }

    override fun onCleared() {
        interactor.onDestroy()
    }
}
