/*
 * Turns merge events on stored entity references into message events for an observable delegate,
 * loading the referenced messages for one account through the loader. Batch inserts and
 * replacements go to the delegate as loaded messages. A single message insert the loader cannot
 * resolve falls back to matching against the in-memory item list. Merge completion is passed
 * straight through.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.cmd.database.ObservableMessagesMergerDelegate
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DbEntityReferenceMergeListener")
internal class DbEntityReferenceMergeListener(
        private val observableMessagesMergerDelegate: ObservableMessagesMergerDelegate,
        private val loader: LoadEntitiesInFolderFromReferencesDbAction,
        private val account: String,
        private val entities: List<MailListItem<*>>
) : DbMergeListener<MailEntityReference> {

    companion object {

        private val LOGGER = Log.getLog(DbEntityReferenceMergeListener::class.java)
    }

    override fun onElementsInserted(newElements: List<MailEntityReference>) {
        // The batch path forwards whatever the loader returns for the new references; unlike the
        // single-insert path, it does no entity-type check and has no in-memory fallback.
        val messages = loader.loadMessages(account, newElements)
        observableMessagesMergerDelegate.onMessagesInserted(messages)
    }

    /**
     * Acts only for message references; a message the loader finds for this account is forwarded,
     * otherwise the in-memory list is used.
     */
    override fun onElementInserted(element: MailEntityReference, position: Int) {
        val loadedMessage = if (element.entityType == MailEntityType.MESSAGE) loader.loadMessage(account, element.entityId) else null
        if (loadedMessage != null) {
            observableMessagesMergerDelegate.onMessageInserted(loadedMessage, position)
        } else if (element.entityType == MailEntityType.MESSAGE) {
            LOGGER.w("Message not found in DAO")
            // Each list item whose message id equals the reference's entity id is forwarded at the
            // same position, so duplicates in the list produce repeated inserts. Threads never
            // match, because the visitor returns null for them.
            entities.forEach {
                val message = it.acceptVisitor(GetMailMessageItemVisitor(element))
                if (message != null) {
                    observableMessagesMergerDelegate.onMessageInserted(message, position)
                }
            }
        }
    }

    override fun onElementReplaced(element: MailEntityReference, old: MailEntityReference, position: Int) {
        // Only message-to-message replacements are forwarded. If either side fails to load, the
        // replacement is dropped silently, with no fallback to the in-memory list.
        if (element.entityType == MailEntityType.MESSAGE &&  old.entityType == MailEntityType.MESSAGE) {
            val newMessage = loader.loadMessage(account, element.entityId)
            val oldMessage = loader.loadMessage(account, old.entityId)
            if (newMessage != null && oldMessage != null) {
                observableMessagesMergerDelegate.onMessageReplaced(newMessage, oldMessage, position)
            }
        }
    }

    override fun onMergeFinished() {
        observableMessagesMergerDelegate.onMergeFinished()
    }
}
