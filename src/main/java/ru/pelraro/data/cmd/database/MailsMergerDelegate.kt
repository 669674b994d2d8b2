package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * The tables and the place (account, folder, and the fromId..toId range where given) of a merge
 * of the messages of one folder.
 */
open class MailsMergerDelegate(
        protected val messagesDao: Dao<MailMessage, Int>,
        protected val messageContentsDao: Dao<MailMessageContent, Int>,
        protected val representationsDao: Dao<MailThreadRepresentation, Int>,
        protected val threadsDao: Dao<MailThread, Int>,
        val account: String,
        val folderId: Long,
        val fromId: String?,
        val toId: String?)
