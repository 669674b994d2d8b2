/*
 * Base provider: subclasses build values in create and hand them out through provide.
 */
package ru.pelraro.march.pechkin

abstract class Provider<out T, P> {

    abstract protected fun create(context: P): T

    abstract fun provide(context: P): T
}
