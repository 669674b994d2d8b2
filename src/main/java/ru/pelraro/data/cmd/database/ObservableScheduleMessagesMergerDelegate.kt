package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * The merge log of the outbox, whose scheduled letters are merged as one list, never a range.
 */
class ObservableScheduleMessagesMergerDelegate(
        messagesDao: Dao<MailMessage, Int>,
        messageContentsDao: Dao<MailMessageContent, Int>,
        representationsDao: Dao<MailThreadRepresentation, Int>,
        threadsDao: Dao<MailThread, Int>,
        account: String,
        folderId: Long)
    : ObservableMessagesMergerDelegate(messagesDao, messageContentsDao, representationsDao, threadsDao, account, folderId, null, null)
