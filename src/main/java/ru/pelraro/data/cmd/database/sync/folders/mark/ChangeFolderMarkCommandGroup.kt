package ru.pelraro.data.cmd.database.sync.folders.mark

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation
import ru.pelraro.data.cmd.database.sync.base.SyncInfoCommandGroup
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command

/**
 * Marks every letter of the folders read or unread here, then records a pending folder mark for
 * each folder. The result is the local change's response (its count: the letters marked).
 */
class ChangeFolderMarkCommandGroup(context: Context, mailboxContext: MailboxContext, private val params: UpdateFolderMarkParams) :
        SyncInfoCommandGroup<ChangeFolderMarkSyncInfo>(context, mailboxContext, SyncActionType.CHANGE_MAIL_FOLDER_MARK) {

    private val markTime = System.currentTimeMillis()

    init {
        addCommand(MarkFoldersDbCmd(context, login, params))
    }

    override fun onLocalResult(command: Command<*, *>, value: Any?): Boolean =
            command is MarkFoldersDbCmd && value is AsyncDbHandler.CommonResponse<*, *> && !value.isFailed

    override fun createSyncInfos(): List<ChangeFolderMarkSyncInfo> = params.folders.map {
        ChangeFolderMarkSyncInfo(login, it.folderId, markTime, params.operation)
    }

    private class MarkFoldersDbCmd(context: Context, private val login: String, params: UpdateFolderMarkParams) :
            DatabaseCommandBase<UpdateFolderMarkParams, MailMessage, Int>(context, MailMessage::class.java, params) {

        override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
            val folderIds = params.folders.map { it.folderId }
            val unread = params.operation == MarkSyncOperation.SET_UNREAD
            val messages = dao.updateBuilder()
            messages.updateColumnValue(MailMessage.COL_NAME_IS_UNREAD, unread)
            messages.where().eq(MailMessage.COL_NAME_ACCOUNT, login).and().`in`(MailMessage.COL_NAME_FOLDER, folderIds)
            val marked = messages.update()

            val accountThreads = getDao<MailThread, String>(MailThread::class.java).queryBuilder()
            accountThreads.selectColumns("id").where().eq(MailThread.COL_NAME_ACCOUNT, login)
            val representations = getDao<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java).updateBuilder()
            setUnreadCount(representations, MailThreadRepresentation.COL_NAME_UNREAD_COUNT,
                    MailThreadRepresentation.COL_NAME_MESSAGES_COUNT, unread)
            representations.where().`in`(MailThreadRepresentation.COL_NAME_FOLDER_ID, folderIds)
                    .and().`in`(MailThreadRepresentation.COL_NAME_MAIL_THREAD, accountThreads)
            representations.update()

            val folders = getDao<MailBoxFolder, Int>(MailBoxFolder::class.java).updateBuilder()
            setUnreadCount(folders, MailBoxFolder.COL_NAME_UNREAD_COUNT, MailBoxFolder.COL_NAME_MESSAGES_COUNT, unread)
            folders.where().eq(MailBoxFolder.COL_NAME_ACCOUNT, login).and().`in`("_id", folderIds)
            folders.update()
            return AsyncDbHandler.CommonResponse(marked)
        }

        private fun setUnreadCount(builder: com.j256.ormlite.stmt.UpdateBuilder<*, *>, unreadColumn: String,
                                   countColumn: String, unread: Boolean) {
            if (unread) {
                builder.updateColumnExpression(unreadColumn, builder.escapeColumnName(countColumn))
            } else {
                builder.updateColumnValue(unreadColumn, 0)
            }
        }
    }
}
