@file:JvmName("PechkinKt")

package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

fun <T : Component, R : Any> injectFragment(
        fragment: Fragment,
        clazz: KClass<T>,
        prop: KProperty1<T, FragmentProvider<R>>
): R {
    // The component is resolved through the application, so the fragment must be attached;
    // requireActivity throws otherwise.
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
    // Synchronous path: isAwaiting is false here, unlike the async runnable.
    return provider.provide(ProviderContext(app, false))
}
