package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * Keeps the log of what a merge did to the messages of a folder: which were inserted and which
 * replaced, at which position of the merged list.
 */
open class ObservableMessagesMergerDelegate(
        messagesDao: Dao<MailMessage, Int>,
        messageContentsDao: Dao<MailMessageContent, Int>,
        representationsDao: Dao<MailThreadRepresentation, Int>,
        threadsDao: Dao<MailThread, Int>,
        account: String,
        folderId: Long,
        fromId: String?,
        toId: String?)
    : MailsMergerDelegate(messagesDao, messageContentsDao, representationsDao, threadsDao, account, folderId, fromId, toId) {

    private val events = mutableListOf<MergeEvent<MailMessage>>()

    /**
     * The events in the order they happened; the merge is finished when isMergeFinished.
     */
    val mergeLog: List<MergeEvent<MailMessage>>
        get() = events.toList()

    var isMergeFinished = false
        private set

    /**
     * A batch that fills an empty list: the messages take its positions from the top.
     */
    fun onMessagesInserted(messages: List<MailMessage>) {
        messages.forEachIndexed { position, message -> onMessageInserted(message, position) }
    }

    fun onMessageInserted(message: MailMessage, position: Int) {
        events.add(MergeEvent.Inserted(message, position))
    }

    fun onMessageReplaced(message: MailMessage, old: MailMessage, position: Int) {
        events.add(MergeEvent.Replaced(message, old, position))
    }

    fun onMergeFinished() {
        isMergeFinished = true
    }
}
