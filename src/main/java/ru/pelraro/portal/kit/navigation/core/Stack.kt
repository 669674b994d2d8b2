/*
 * Uses an ArrayList as a last-in-first-out stack, and iteration runs from bottom to top.
 */
package ru.pelraro.portal.kit.navigation.core

internal class Stack<T>(capacity: Int) : Iterable<T> {

    private val items = ArrayList<T>(capacity)

    fun isEmpty() = items.isEmpty()

    override fun iterator(): Iterator<T> = items.iterator()

    fun push(value: T) {
        items.add(value)
    }

    fun peek(): T? = items.lastOrNull()

    /**
     * Popping an empty stack does nothing rather than throwing.
     */
    fun pop() {
        if (items.isNotEmpty()) {
            items.removeAt(items.lastIndex)
        }
    }
}
