package ru.pelraro.logic.content

/**
 * Hears what a database merge does, before it is stored.
 */
interface DbMergeListener<T> {
    fun onElementsInserted(newElements: List<T>)

    fun onElementInserted(element: T, position: Int)

    fun onElementReplaced(element: T, old: T, position: Int)

    fun onMergeFinished()
}
