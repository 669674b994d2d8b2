/*
 * Keeps interactors in a ViewModelStore, one InteractorViewModel for each class-and-key string, so
 * the same instance comes back until the store is cleared. Each get points the stored channel
 * factory at the current lifecycle owner.
 */
package ru.pelraro.march.interactor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ViewModelInteractorObtainer(
    private val viewModelStore: ViewModelStore,
    private val lifecycleOwner: LifecycleOwner
) : InteractorObtainer {

    override fun <T : Interactor> get(clazz: Class<T>, creator: () -> T): T {
        return get(clazz, DEFAULT_KEY, creator)
    }

    override fun <T : Interactor> get(clazz: Class<T>, key: String, creator: () -> T): T {
        // creator runs only when the store has no view model under this key. Otherwise the stored
        // one is returned and this factory goes unused.
        val viewModelProvider = ViewModelProvider(viewModelStore, InteractorViewModelFactory(creator))
        val interactorViewModel = viewModelProvider.get(
                prepareKey(clazz, key),
                InteractorViewModel::class.java)
        interactorViewModel.channelFactory.setOwner(lifecycleOwner)
        return interactorViewModel.interactor as T
    }

    private fun prepareKey(clazz: Class<*>, key: String): String{
        val name =  clazz.canonicalName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be Interactor")
        // For example, class a.b.Foo with the default key gives "a.b.Foo : Default".
        return "$name : $key"
    }

    companion object {
        private val DEFAULT_KEY = "Default"
    }
}
