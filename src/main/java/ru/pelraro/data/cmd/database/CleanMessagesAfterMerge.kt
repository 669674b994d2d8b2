/*
 * Deletes messages in one account and folder that still point at a mail thread that no longer
 * exists. A subquery on mail_thread, correlated by id, feeds a NOT EXISTS condition in the delete,
 * and the number of deleted rows is returned.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

class CleanMessagesAfterMerge
protected constructor() : DatabaseCommandBase<CleanMessagesAfterMerge.Params, MailMessage, String>(null, null, null) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val mailThreadDao = getDao<MailThread, Any>(MailThread::class.java)
        val threadQueryBuilder = mailThreadDao.queryBuilder()
        val where = threadQueryBuilder.where()
        where.raw(String.format("%s = %s.%s", "mail_thread_id", "mail_thread", "_id"))
        val messageDeleteBuilder = dao.deleteBuilder()
        val deleteWhere = messageDeleteBuilder
                .where()
                .eq("account", params.account)
                .and()
                .eq("mFolder", params.folderId)

        // Messages with no thread id are kept; only messages whose thread id has no matching
        // thread row are removed.
        deleteWhere
                .and().isNotNull("mail_thread_id")
                .and().not().exists(threadQueryBuilder)

        val i = messageDeleteBuilder.delete()
        return AsyncDbHandler.CommonResponse(i)
    }

    /**
     * Params holder for CleanMessagesAfterMerge
     */
    data class Params(var account: String? = null,
                      var folderId: Long = 0)
}
