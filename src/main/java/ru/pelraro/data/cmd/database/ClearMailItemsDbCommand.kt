/*
 * Runs one transaction that deletes the account's mail data, dependents before owners. It deletes
 * the representations of the account's threads, then the threads, then meta threads, then the
 * references of every MailEntityType through a repository, and last the messages. If a step
 * throws, callInTransaction rolls back the transaction.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.misc.TransactionManager
import java.sql.SQLException
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.util.ReferenceRepoFactory

/**
 * Deletes the account's stored messages, threads, their representations and meta threads with
 * the references to them, so that the mail list is loaded anew; the response's count is the
 * messages deleted.
 */
class ClearMailItemsDbCommand(context: Context, login: String, private val repoFactory: ReferenceRepoFactory)
    : DatabaseCommandBase<String, MailMessage, Int>(context, MailMessage::class.java, login) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        // The lambda's last expression, the number of messages deleted, becomes count.
        val count = TransactionManager.callInTransaction(dao.connectionSource) {
            val threadDao = getDao<MailThread, Int>(MailThread::class.java)
            val threads = threadDao.queryBuilder().where().eq(MailThread.COL_NAME_ACCOUNT, params).query()
            val representationDao = getDao<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java)
            // Skipped when the account has no threads, since no representation can then match.
            if (threads.isNotEmpty()) {
                val deleteRepresentations = representationDao.deleteBuilder()
                deleteRepresentations.where().`in`(MailThreadRepresentation.COL_NAME_MAIL_THREAD, threads)
                deleteRepresentations.delete()
            }
            // Threads are deleted after their representations, which refer to them through
            // COL_NAME_MAIL_THREAD.
            threadDao.delete(threads)
            val deleteMetaThreads = getDao<MetaThread, Int>(MetaThread::class.java).deleteBuilder()
            deleteMetaThreads.where().eq(MetaThread.COL_NAME_ACCOUNT, params)
            deleteMetaThreads.delete()
            val repository = repoFactory.createRepository(daoProvider)
            // Removes the account's references for each entity type before the messages go.
            MailEntityType.values().forEach { repository.removeByAccountAndType(it, params) }
            val deleteMessages = dao.deleteBuilder()
            deleteMessages.where().eq(MailMessage.COL_NAME_ACCOUNT, params)
            deleteMessages.delete()
        }
        return AsyncDbHandler.CommonResponse(count)
    }
}
