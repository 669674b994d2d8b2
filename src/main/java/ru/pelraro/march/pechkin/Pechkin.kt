/*
 * Pechkin holds one Graph per graph class and resolves component providers by searching those
 * graphs. The top-level functions first reach the Pechkin through the application with
 * Pechkin.from, which needs an InjectorHolder. They then fetch the component's provider and build
 * the component with a non-awaiting ProviderContext. The fragment and app helpers go one step
 * further: they read a provider property off the component and ask it for the final value.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

class Pechkin {
    private val graphs = mutableMapOf<KClass<out Graph>, Graph>()

    fun addGraph(graph: Graph) {
        // Keyed by the graph's runtime class, so adding a second graph of the same class replaces
        // the first.
        graphs[graph::class] = graph
    }

    fun <T : Graph> getGraph(clazz: KClass<T>): T {
        // A class with no registered graph throws InjectException naming that class.
        return graphs[clazz] as? T? ?: throw InjectException(clazz)
    }

    fun <T : Component> findProvider(clazz: KClass<T>): ComponentProvider<T> {
        // Graphs are searched in insertion order, since mutableMapOf keeps it, so when two graphs
        // hold a provider for the same component class the one added first wins.
        graphs.values.forEach {
            val provider = it.providers[clazz] as? ComponentProvider<T>?
            if (provider != null) {
                return provider
            }
        }
        // Reached only when no graph has a provider keyed by this component class.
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
                        // Thrown without a message when neither the context nor its application
                        // context is an InjectorHolder.
                        throw IllegalArgumentException()
                    }
                }
            }
        }
    }
}

fun <T : Component, R : Any> injectFragment(
        fragment: Fragment,
        clazz: KClass<T>,
        prop: KProperty1<T, FragmentProvider<R>>
): R {
    // requireActivity throws if the fragment is not attached, so this must run while the fragment
    // has an activity.
    val component = injectComponent(fragment.requireActivity().application, clazz)
    return prop.get(component).provide(fragment)
}

fun <T : Component, R : Any> injectApp(
        app: Application,
        clazz: KClass<T>,
        prop: KProperty1<T, AppProvider<R>>
): R {
    val component = injectComponent(app, clazz)
    val provider = prop.get(component)
    return provider.provide(app)
}

/**
 * injectApp on the application itself.
 */
@JvmName("injectAppOn")
fun <T : Component, R : Any> Application.injectApp(
        clazz: KClass<T>,
        prop: KProperty1<T, AppProvider<R>>
): R = injectApp(this, clazz, prop)

fun <T : Component> injectComponent(
        app: Application,
        clazz: KClass<T>
): T {
    val pechkin = Pechkin.from(app)
    val provider = pechkin.findProvider(clazz)
    // Passes false for isAwaiting, whereas InjectComponentAsyncRunnable passes true for the same
    // lookup.
    return provider.provide(ProviderContext(app, false))
}
