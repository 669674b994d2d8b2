package ru.pelraro.march.pechkin

import android.app.Application
import kotlin.reflect.KClass

abstract class Graph {
    /**
     * One provider per component class; registering the same class again replaces the earlier
     * provider.
     */
    val providers = mutableMapOf<KClass<out Component>, ComponentProvider<out Component>>()
    protected inline fun <reified T : Component> provideComponent(
            noinline creator: (Module, ProviderContext) -> T) =
            provideComponent(T::class, creator)

    /**
     * For a component that builds its own module: the creator gets only the provider context.
     */
    protected inline fun <reified T : Component> provideComponentFrom(
            noinline creator: (ProviderContext) -> T) =
            provideComponent(T::class) { _, context -> creator(context) }

    /**
     * One value for the whole application, made on first use; every user of the returned provider
     * shares it.
     */
    protected fun <T : Any> modulePropertyFrom(creator: (Application) -> T): AppProvider<T> =
            object : SingletonProvider<T>() {
                override fun create(context: Application) = creator(context)
            }

    protected  fun <T : Component> Graph.provideComponent(
            clazz: KClass<T>,
            creator: (Module, ProviderContext) -> T
    ): ComponentProvider<T> {
        val provider = object : ComponentProvider<T>() {
            override fun create(context: ProviderContext): T {
                val module = Module()
                // The creator fills the Module, and its singletons are then attached so
                // ComponentProvider can create them before init.
                return creator(module, context).apply {
                    appProviders.addAll(module.appProviders)
                }
            }
        }
        providers[clazz] = provider
        return provider
    }
}
