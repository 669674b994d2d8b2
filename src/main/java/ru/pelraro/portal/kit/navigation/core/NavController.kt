/*
 * Generic navigation contract with a current value, a top entry, navigation and listeners.
 */
package ru.pelraro.portal.kit.navigation.core

interface NavController<T> {

    val current: T?
    val top: T?

    fun setCurrent(value: T)

    fun navigateTo(destination: T)

    fun addListener(listener: NavigationListener<T>)
}
