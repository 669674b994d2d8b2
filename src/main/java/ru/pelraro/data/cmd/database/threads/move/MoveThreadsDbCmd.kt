package ru.pelraro.data.cmd.database.threads.move

import android.content.Context
import android.provider.BaseColumns
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.folders.UndoHolderContainer
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.cmd.UndoableCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.util.ReferenceRepoFactory

/**
 * Moves the account's threads from one folder to another: their representations in the source
 * folder, the letters they hold there and the list references. A moved representation keeps the
 * move among its offline changes (bit 4, as MailThreadRepresentationMapper reads them) with the
 * folders it left in its payload, so that the next sync sends the move (SyncMovedThreadsCmd). The
 * response's item is the move done (its params), the count the number of representations moved.
 */
class MoveThreadsDbCmd(context: Context, params: Params, private val repoFactory: ReferenceRepoFactory) :
        DatabaseCommandBase<MoveThreadsDbCmd.Params, MailThreadRepresentation, Int>(context, MailThreadRepresentation::class.java, params),
        UndoableCommand {

    /**
     * The move back of the threads this move took (none when it took none).
     */
    override fun createUndoCommand(result: Any?): Command<*, *>? {
        val holder = UndoHolderContainer(context)
        (result as? AsyncDbHandler.CommonResponse<*, *>)?.let { holder.addResponse(it) }
        return holder.undoHolder.firstOrNull()?.let { MoveThreadsDbCmd(context, it, repoFactory) }
    }

    override fun request(dao: Dao<MailThreadRepresentation, Int>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, Int> {
        if (params.threadIds.isEmpty()) {
            return AsyncDbHandler.CommonResponse(params, 0)
        }
        val threads = getDao<MailThread, Int>(MailThread::class.java).queryBuilder()
        threads.selectColumns("id").where().eq(MailThread.COL_NAME_ACCOUNT, params.login)
                .and().`in`(BaseColumns._ID, params.threadIds)
        val representations = dao.queryBuilder().where()
                .eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, params.fromFolderId)
                .and().`in`(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threads)
                .query()
        val repository = repoFactory.createRepository(daoProvider)
        val references = representations.mapNotNull { repository.findThreadReference(it) }
        for (representation in representations) {
            representation.folderId = params.toFolderId
            // A move back to a folder that an unsent move took the thread from leaves nothing to send.
            val sourceFolders = (representation.payloadAsFoldersList + params.fromFolderId).distinct() - params.toFolderId
            representation.localChangesBitmask = if (sourceFolders.isEmpty()) {
                representation.localChangesBitmask and (1 shl 4).inv()
            } else {
                representation.localChangesBitmask or (1 shl 4)
            }
            representation.localChangesPayload = sourceFolders.joinToString(",")
            dao.update(representation)
        }
        repository.moveToContainer(references, params.toFolderId.toString())

        val messages = getDao<MailMessage, Int>(MailMessage::class.java).updateBuilder()
        messages.updateColumnValue(MailMessage.COL_NAME_FOLDER, params.toFolderId)
        messages.where().eq(MailMessage.COL_NAME_ACCOUNT, params.login)
                .and().eq(MailMessage.COL_NAME_FOLDER, params.fromFolderId)
                .and().`in`(MailMessage.COL_NAME_MAIL_THREAD_ID, params.threadIds)
        messages.update()
        return AsyncDbHandler.CommonResponse(params, representations.size)
    }

    /**
     * undo is set when the move takes back an earlier one.
     */
    data class Params(val login: String,
                      val threadIds: List<String>,
                      val fromFolderId: Long,
                      val toFolderId: Long,
                      val undo: Boolean)
}
