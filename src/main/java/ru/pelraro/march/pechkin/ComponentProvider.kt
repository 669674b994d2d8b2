package ru.pelraro.march.pechkin

abstract class ComponentProvider<ComponentType : Component> :
        Provider<ComponentType, ProviderContext>() {

    private var component: ComponentType? = null

    // The component is created once and cached only after its providers and init have run.
    @Synchronized
    override fun provide(context: ProviderContext): ComponentType {
        val component = component ?: this.create(context).also {
            // With awaitInit, every app singleton is created before init, so init can use them.
            if (context.isAwaiting)
                it.appProviders.forEach {
                    it.provide(context.app)
                }
            it.init(context.app)
            // Assigned last, so a throw in create, a provider or init caches nothing and the next
            // call retries.
            this.component = it
        }
        return component
    }
}
