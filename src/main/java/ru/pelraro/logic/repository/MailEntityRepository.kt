/*
 * Contract for loading one kind of mail list by key. loadEntities reads what is held locally,
 * loadFresh fetches from the first item, and loadMore pages on from an offset. Results come back
 * through callbacks or listeners.
 */
package ru.pelraro.logic.repository

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager

/**
 * Repository for mail entities such as messages in folder or messages in thread
 *
 */
interface MailEntityRepository<in ID, out R> {
    /**
     * Each load method declares AccessibilityException, so callers must handle a denied load.
     */
    @Throws(AccessibilityException::class)
    fun loadMore(accessHolder: AccessCallBackHolder, id: ID, requestInitiator: RequestInitiator, offset: Int, limit: Int, callback: DataManager.Callback<DataManager.HeaderEventListener>)
    @Throws(AccessibilityException::class)
    fun loadFresh(accessHolder: AccessCallBackHolder, id: ID, requestInitiator: RequestInitiator, limit: Int, callback: DataManager.Callback<DataManager.HeaderEventListener>)
    /**
     * The fresh load under the name the refresh events use.
     */
    @Throws(AccessibilityException::class)
    fun refresh(accessHolder: AccessCallBackHolder, id: ID, requestInitiator: RequestInitiator, limit: Int, callback: DataManager.Callback<DataManager.HeaderEventListener>) =
            loadFresh(accessHolder, id, requestInitiator, limit, callback)
    @Throws(AccessibilityException::class)
    fun loadEntities(accessHolder: AccessCallBackHolder, id: ID, cachedOnly: Boolean, lastSeenIndex: Int, listener: LoadEntitiesListener<R>)
    /**
     * Content types the loaded data is read with; may be null.
     */
    val projection: Array<String>?
}
