/*
 * Builds the InteractorViewModel for a ViewModelProvider: it runs creator, gives the new
 * interactor a fresh LiveDataChannelFactory and wraps both. modelClass is ignored, so the result
 * is cast without a check.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.pelraro.march.channel.LiveDataChannelFactory

class InteractorViewModelFactory<I: Interactor>(
    private val creator: () -> I
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val channelFactory = LiveDataChannelFactory()
        val interactor = creator()
        interactor.setDataChannelFactory(channelFactory)
        return InteractorViewModel(interactor, channelFactory) as T
    }
}
