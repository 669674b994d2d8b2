/*
 * Database command that maps each requested folder id to the ids of mail threads whose
 * representation sits in that folder and whose thread belongs to the current profile's account.
 * For every FolderInfo it builds one MailThreadRepresentation query, filtering on folder_id and on
 * an IN subquery over the account's MailThread ids. It collects each result into a
 * folder-to-thread-ids map and wraps that map in a CommonResponse.
 */
package ru.pelraro.data.cmd.database.folders.move

import android.content.Context

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.folders.FolderInfo
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailboxContext

/**
 * @param params Input: List of [FolderInfo]
 * The response holds a Map, where key is folderId, value is the list of mail thread ids of that folder.
 */
class GetFoldersThreadsDbCmd(context: Context, params: List<FolderInfo>, private val mailboxContext: MailboxContext) :
        DatabaseCommandBase<List<FolderInfo>, MailMessage, String>(context, MailMessage::class.java, params) {

    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val response = mutableMapOf<Long, List<String>>()
        params.forEach {
            // A folder id listed twice is queried twice, and the later list overwrites the earlier
            // one.
            response[it.folderId] = getThreadIdsForFolder(it.folderId)
        }
        return AsyncDbHandler.CommonResponse(response)
    }

    private fun getThreadIdsForFolder(folderId: Long): List<String> =
            buildThreadRepresentationQuery(folderId).iterator().asSequence().map {
                it.mailThreadId
            }.toList()

    /**
     * Only representations whose mail_thread is among the account's thread ids match, so threads
     * of other accounts in the same folder are left out.
     */
    private fun buildThreadRepresentationQuery(folderId: Long): QueryBuilder<MailThreadRepresentation, Int> =
            getDao<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java).queryBuilder().apply {

                where().eq("folder_id", folderId)
                        .and().`in`("mail_thread",
                                buildAccountThreadsQuery().selectColumns("id"))

            }

    private fun buildAccountThreadsQuery(): QueryBuilder<MailThread, String> =
            getDao<MailThread, String>(MailThread::class.java).queryBuilder().apply {
                val profile = mailboxContext.profile
                where().eq("account", profile.login)
            }
}
