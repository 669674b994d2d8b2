package ru.pelraro.logic.content

import java.sql.SQLException

/**
 * Merges a chunk of elements that came from the server into the stored ones through a delegate:
 * what is new is added, what changed is replaced and what is gone is removed. Both lists are
 * walked in the delegate's order; two elements that sort at the same place stand for the same
 * slot. K is the type of the key the delegate sorts by.
 */
class ContentMerger<K, T>(private val delegate: ContentMergerDelegate<K, T>) {

    /**
     * Which stored elements the chunk is compared with.
     */
    enum class Range {
        /** Only those between the chunk's first and last element. */
        ENTITY,
        /** All the delegate holds. */
        ALL
    }

    interface ContentMergerDelegate<K, T> {
        fun getRange(): Range

        fun getComparator(): Comparator<T>

        /**
         * The stored elements from `from` to `to` (both included) in the delegate's order; with
         * Range.ALL every stored element.
         */
        @Throws(SQLException::class)
        fun loadRange(from: T, to: T, newElements: MutableList<T>): List<T>

        /** Removes the stored elements before reference; null removes all. */
        fun removeTop(reference: T?): Int

        /** Removes the stored elements after reference; null removes all. */
        fun removeBottom(reference: T?): Int

        @Throws(SQLException::class)
        fun addElements(newElements: MutableList<T>)

        @Throws(SQLException::class)
        fun addElement(element: T, index: Int)

        @Throws(SQLException::class)
        fun replaceElement(element: T, old: T, index: Int)

        @Throws(SQLException::class)
        fun removeElement(element: T)

        /** The merge is over. */
        fun clear()
    }

    /**
     * isFirstChunk: nothing is stored before the chunk, so what sorts before its first element is
     * removed; isLastChunk likewise after its last element. An empty chunk that is both removes
     * everything.
     */
    @Throws(SQLException::class)
    fun merge(elements: List<T>, isFirstChunk: Boolean, isLastChunk: Boolean) {
        val comparator = delegate.getComparator()
        val newElements = elements.sortedWith(comparator).toMutableList()
        try {
            if (newElements.isEmpty()) {
                if (isFirstChunk && isLastChunk) {
                    delegate.removeTop(null)
                }
                return
            }
            val first = newElements.first()
            val last = newElements.last()
            if (delegate.getRange() == Range.ENTITY) {
                if (isFirstChunk) {
                    delegate.removeTop(first)
                }
                if (isLastChunk) {
                    delegate.removeBottom(last)
                }
            }
            val stored = delegate.loadRange(first, last, newElements).sortedWith(comparator)
            if (stored.isEmpty()) {
                delegate.addElements(newElements)
                return
            }
            var oldIndex = 0
            newElements.forEachIndexed { index, element ->
                while (oldIndex < stored.size && comparator.compare(stored[oldIndex], element) < 0) {
                    delegate.removeElement(stored[oldIndex++])
                }
                if (oldIndex < stored.size && comparator.compare(stored[oldIndex], element) == 0) {
                    val old = stored[oldIndex++]
                    if (old != element) {
                        delegate.replaceElement(element, old, index)
                    }
                } else {
                    delegate.addElement(element, index)
                }
            }
            while (oldIndex < stored.size) {
                delegate.removeElement(stored[oldIndex++])
            }
        } finally {
            delegate.clear()
        }
    }
}
