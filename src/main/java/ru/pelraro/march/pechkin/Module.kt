package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment

open class Module {
    val appProviders = mutableListOf<AppProvider<*>>()

    /**
     * Called by the graph that builds the module, before the module is handed on; does nothing
     * unless a module overrides it.
     */
    open fun onCreate(app: Application) {}

    /**
     * Added to appProviders so Graph attaches it to the component's list.
     */
    fun <T : Any> Module.provideSingleton(
            creator: (Application) -> T
    ): AppProvider<T> =
            object : SingletonProvider<T>() {
                override fun create(context: Application) =
                        creator(context)
            }.apply(appProviders::add)


    /**
     * Not added to appProviders; provide calls the creator afresh each time.
     */
    fun <T : Any> Module.provideForFragment(
            creator: Fragment.() -> T
    ): FragmentProvider<T> =
            object : FragmentProvider<T>() {
                override fun create(context: Fragment): T =
                        creator(context)
            }
}
