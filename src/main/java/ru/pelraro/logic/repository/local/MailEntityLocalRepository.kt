package ru.pelraro.logic.repository.local

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.repository.LoadEntitiesListener

/**
 * The local side of a mail list repository: reads what the device holds of the list named by id
 * and hands it to the listener, with whether more can be loaded.
 */
interface MailEntityLocalRepository<in ID, out R> {

    /**
     * lastSeenIndex is how far the list was shown; at least that many items and a page more are
     * read. cachedOnly asks for what is stored, without starting any load.
     */
    @Throws(AccessibilityException::class)
    fun loadEntities(accessHolder: AccessCallBackHolder, id: ID, cachedOnly: Boolean, lastSeenIndex: Int,
                     listener: LoadEntitiesListener<R>)

    companion object {
        const val PAGE_SIZE = 60

        /**
         * How many items a read takes for a list shown up to lastSeenIndex.
         */
        fun limitFor(lastSeenIndex: Int): Int = Math.max(lastSeenIndex, 0) + PAGE_SIZE
    }
}
