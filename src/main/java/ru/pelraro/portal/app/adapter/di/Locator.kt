/*
 * Service locator keyed by exact Class: register stores one instance per class, and get returns it
 * cast back or throws.
 */
package ru.pelraro.portal.app.adapter.di

class Locator {

    private val instances = mutableMapOf<Class<*>, Any>()

    fun <T: Any> register(clazz: Class<T>, instance: T) {
        // A second register for the same class replaces the first.
        this.instances[clazz] = instance
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(clazz: Class<T>): T {
        // Lookup uses the exact key, so an instance registered under an implementation class is
        // not found through its interface; an absent key throws IllegalStateException.
        return this.instances[clazz] as T? ?: throw IllegalStateException("Locatable object for ${clazz.canonicalName} is not registered")
    }
}
