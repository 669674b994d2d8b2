/*
 * Keeps one non-null instance per Class key; put overwrites it, and get returns null when it is
 * absent.
 */
package ru.pelraro.march.internal.storage

internal class Dependencies {

    private val values = hashMapOf<Class<*>, Any>()

    fun <T> put(clazz: Class<T>, value: T) {
        values[clazz] = value!!
    }

    fun <T : Any> get(clazz: Class<T>): T? {
        return (values[clazz] as? T)
    }

}
