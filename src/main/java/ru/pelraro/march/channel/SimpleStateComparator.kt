/*
 * Treats two states as equivalent when equals holds.
 */
package ru.pelraro.march.channel

class SimpleStateComparator<T> : StateComparator<T> {
    override fun isEquivalent(first: T, second: T): Boolean {
        return first == second
    }

}
