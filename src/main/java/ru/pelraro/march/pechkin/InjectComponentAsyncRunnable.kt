/*
 * When run, finds the provider for the class through the application's Pechkin, provides the
 * component with an awaiting ProviderContext, and passes it to the callback.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import kotlin.reflect.KClass

internal class InjectComponentAsyncRunnable(
        private val app: Application,
        private val clazz: KClass<out Component>,
        private val callback: (Component) -> Unit
) : Runnable {
    override fun run() {
        val pechkin = Pechkin.from(app)
        var component = pechkin.findProvider(clazz).provide(ProviderContext(app, true))
        callback(component)
    }
}
