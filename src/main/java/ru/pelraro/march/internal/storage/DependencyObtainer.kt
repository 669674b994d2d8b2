/*
 * An interface that nests Creator, the factory called only when a dependency is absent.
 */
package ru.pelraro.march.internal.storage

internal interface DependencyObtainer {

    fun interface Creator<T> {

        fun create(): T

    }

}
