/*
 * Decides whether a new state repeats the previous one.
 */
package ru.pelraro.march.channel

interface StateComparator<T> {
    fun isEquivalent(first: T, second: T): Boolean
}
