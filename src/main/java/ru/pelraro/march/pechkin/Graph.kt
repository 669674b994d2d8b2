package ru.pelraro.march.pechkin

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
