/*
 * Contract for reading up to limit cached items for an id as a future, along with a separate total
 * count.
 */
package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.mailbox.cmd.ObservableFuture

interface CacheLoadStrategy<ID, out T> {
    @Throws(AccessibilityException::class)
    fun loadItems(accessHolder: AccessCallBackHolder, id: ID, limit: Int): ObservableFuture<out List<T>>
    /**
     * The implementations here return -1 when the count is unknown.
     */
    fun getCount(accessHolder: AccessCallBackHolder, id: ID): Int
}
