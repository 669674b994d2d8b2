package ru.pelraro.march.pechkin

import android.content.Context
import kotlin.reflect.KClass

class Pechkin {
    /**
     * Keyed by the runtime class of each graph, so adding a second graph of the same class
     * replaces the first.
     */
    private val graphs = mutableMapOf<KClass<out Graph>, Graph>()

    fun addGraph(graph: Graph) {
        graphs[graph::class] = graph
    }

    fun <T : Graph> getGraph(clazz: KClass<T>): T {
        // A graph that was never added throws InjectException instead of returning null.
        return graphs[clazz] as? T? ?: throw InjectException(clazz)
    }

    fun <T : Component> findProvider(clazz: KClass<T>): ComponentProvider<T> {
        // Graphs are searched in insertion order, so the first graph with a provider for the class
        // wins.
        graphs.values.forEach {
            val provider = it.providers[clazz] as? ComponentProvider<T>?
            if (provider != null) {
                return provider
            }
        }
        throw InjectException(clazz)
    }

    companion object {

        // Looks for the injector holder on the context itself, then on its application context.
        @JvmStatic
        fun from(context: Context): Pechkin {
            return when (context) {
                is InjectorHolder -> context.pechkin
                else -> {
                    val app = context.applicationContext
                    if (app is InjectorHolder) {
                        app.pechkin
                    } else {
                        throw IllegalArgumentException()
                    }
                }
            }
        }
    }
}
