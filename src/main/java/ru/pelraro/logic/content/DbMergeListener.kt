package ru.pelraro.logic.content

/**
 * Told what a merge of stored rows did: the rows it inserted (as a batch or one at a position),
 * the rows it replaced, and when it finished.
 */
interface DbMergeListener<T> {

    fun onElementsInserted(newElements: List<T>)

    fun onElementInserted(element: T, position: Int)

    fun onElementReplaced(element: T, old: T, position: Int)

    fun onMergeFinished()
}
