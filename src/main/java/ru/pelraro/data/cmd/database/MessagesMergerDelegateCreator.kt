/*
 * Chooses the messages merger delegate by folder. Outbox folders, as judged by
 * MailBoxFolder.isOutbox, get ObservableScheduleMessagesMergerDelegate. Every other folder gets
 * ObservableMessagesMergerDelegate, which also receives the optional fromId/toId bounds.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

internal class MessagesMergerDelegateCreator {
    fun createMergerDelegate(messagesDao: Dao<MailMessage, Int>,
                             messageContentsDao: Dao<MailMessageContent, Int>,
                             reprsDao: Dao<MailThreadRepresentation, Int>,
                             threadsDao: Dao<MailThread, Int>,
                             account: String,
                             folderId: Long,
                             fromId: String? = null,
                             toId: String? = null): ObservableMessagesMergerDelegate {
        // For outbox folders, fromId and toId are dropped even when the caller supplies them.
        return if (MailBoxFolder.isOutbox(folderId)) {
            ObservableScheduleMessagesMergerDelegate(messagesDao, messageContentsDao, reprsDao, threadsDao, account, folderId)
        } else {
            ObservableMessagesMergerDelegate(messagesDao, messageContentsDao, reprsDao, threadsDao, account, folderId, fromId, toId)
        }
    }

}
