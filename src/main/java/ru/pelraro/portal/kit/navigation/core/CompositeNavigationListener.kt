/*
 * Forwards each navigation event to every added listener.
 */
package ru.pelraro.portal.kit.navigation.core

class CompositeNavigationListener<T> : NavigationListener<T> {
    /**
     * Because this is a set, adding an equal listener again does not duplicate its calls.
     */
    private val listeners = mutableSetOf<NavigationListener<T>>()

    fun addListener(listener: NavigationListener<T>) {
        listeners.add(listener)
    }

    override fun onNavigate(value: T) {
        for (listener in listeners) {
            listener.onNavigate(value)
        }
    }
}
