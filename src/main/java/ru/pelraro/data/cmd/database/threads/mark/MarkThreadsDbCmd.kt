package ru.pelraro.data.cmd.database.threads.mark

import android.content.Context
import android.provider.BaseColumns
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.MarkOperation

/**
 * Marks the account's whole threads read or unread, flagged or not: their representations in every
 * folder, with the change kept among their offline changes (read state bit 0, flag bit 1, as
 * MailThreadRepresentationMapper reads them) so that the next sync sends it (SyncMarkedThreadsCmd),
 * and the letters of the threads held here. The response's count is the representations marked.
 */
class MarkThreadsDbCmd(context: Context, params: Params) :
        DatabaseCommandBase<MarkThreadsDbCmd.Params, MailThreadRepresentation, Int>(context, MailThreadRepresentation::class.java, params) {

    override fun request(dao: Dao<MailThreadRepresentation, Int>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, Int> {
        if (params.threadIds.isEmpty()) {
            return AsyncDbHandler.CommonResponse(0)
        }
        val readMark = params.operation == MarkOperation.UNREAD_SET || params.operation == MarkOperation.UNREAD_UNSET
        val value = params.operation == MarkOperation.UNREAD_SET || params.operation == MarkOperation.FLAG_SET
        val threads = getDao<MailThread, Int>(MailThread::class.java).queryBuilder()
        threads.selectColumns("id").where().eq(MailThread.COL_NAME_ACCOUNT, params.login)
                .and().`in`(BaseColumns._ID, params.threadIds)
        val representations = dao.queryBuilder().where()
                .`in`(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threads)
                .query()
        for (representation in representations) {
            if (readMark) {
                representation.isUnread = value
            } else {
                representation.isFlagged = value
            }
            representation.localChangesBitmask = representation.localChangesBitmask or (1 shl if (readMark) 0 else 1)
            dao.update(representation)
        }
        val messages = getDao<MailMessage, Int>(MailMessage::class.java).updateBuilder()
        messages.updateColumnValue(if (readMark) MailMessage.COL_NAME_IS_UNREAD else MailMessage.COL_NAME_IS_FLAGGED, value)
        messages.where().eq(MailMessage.COL_NAME_ACCOUNT, params.login)
                .and().`in`(MailMessage.COL_NAME_MAIL_THREAD_ID, params.threadIds)
        messages.update()
        return AsyncDbHandler.CommonResponse(representations.size)
    }

    data class Params(val login: String, val operation: MarkOperation, val threadIds: List<String>)
}
