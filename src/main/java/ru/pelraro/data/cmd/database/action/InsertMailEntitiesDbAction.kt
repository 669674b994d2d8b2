/*
 * Writes mail list items into the database through a visitor: insertEntities hands each item to
 * InsertItemVisitor and adds up the row counts each visit returns. Messages and threads are first
 * looked up by "_id" and account, and any stored row gets the incoming data merged into it by a
 * mapper before createOrUpdate. A thread then handles its own representations, updating the stored
 * one for the same folder or adding new ones to the thread's collection. Meta threads take over an
 * existing row's generatedId, so they update in place.
 */
package ru.pelraro.data.cmd.database.action

import java.sql.SQLException
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.MailMessageMapper
import ru.pelraro.data.cmd.database.MailThreadMapper
import ru.pelraro.data.cmd.database.MailThreadRepresentationMapper
import ru.pelraro.data.cmd.database.MergeThreads
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemShortDescriptionVisitor
import ru.pelraro.logic.content.MailListItemVisitor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "InsertMailEntitiesDbAction")
class InsertMailEntitiesDbAction(daoProvider: DatabaseDaoProvider) : DatabaseAction(daoProvider) {
    private val insertVisitor: MailListItemVisitor<Int> = InsertItemVisitor()
    private val shortDescriptionVisitor = MailListItemShortDescriptionVisitor()
    private val mailMessageMapper: MailMessageMapper = MailMessageMapper()
    private val mailThreadRepresentationMapper: MailThreadRepresentationMapper = MailThreadRepresentationMapper()
    private val mailThreadMapper: MailThreadMapper = MailThreadMapper(MergeThreads.TransactionMetaDataMergerImpl(orderDao))

    @Throws(SQLException::class)
    fun insertEntities(entities: List<MailListItem<*>>): Int {
        // An empty list gives 0. An SQLException from any DAO call stops the loop, and items
        // already written stay written.
        return entities.sumBy { it.acceptVisitor(insertVisitor) }
    }

    private fun MailListItem<*>.logInsertOrUpdate(isInsert: Boolean) = log.d("${if (isInsert) "Insert" else "Update"} ${this.acceptVisitor(shortDescriptionVisitor)}")

    private inner class InsertItemVisitor : MailListItemVisitor<Int> {

        override fun visitMessage(message: MailMessage) = message.insertMessage()

        override fun visitThread(thread: MailThread) = thread.insertThread()

        override fun visitRepresentation(representation: MailThreadRepresentation) = representation.insertRepresentation()

        override fun visitMetaThread(thread: MetaThread) = thread.insertMetaThread()

        private fun MailMessage.insertMessage(): Int {
            // A stored message is found by its "_id" value together with the account, not by the
            // generated key.
            val dbEntity = messagesDao.queryBuilder().where().eq("_id", id).and().eq("account", accountName).queryForFirst()
            // When a stored row exists, the incoming data is merged into it and that row is saved,
            // so createOrUpdate updates it instead of inserting a duplicate.
            val messageToSave = if (dbEntity != null) {
                mailMessageMapper.mergeMessage(this, dbEntity)
                dbEntity
            } else {
                this
            }
            val status = messagesDao.createOrUpdate(messageToSave)
            // isCreated picks "Insert" or "Update" for the debug log line.
            messageToSave.logInsertOrUpdate(status.isCreated)
            return status.numLinesChanged
        }

        private fun MailThread.insertThread(): Int {
            val dbEntity = threadsDao.queryBuilder().where().eq("_id", id)
                    .and().eq("account", accountName).queryForFirst()
            // This follows the same merge-into-stored-row rule as messages.
            val threadToSave: MailThread = if (dbEntity != null) {
                mailThreadMapper.mergeThread(this, dbEntity)
                dbEntity
            } else {
                this
            }
            val status = threadsDao.createOrUpdate(threadToSave)
            // The count starts at the thread rows changed and grows by one for each
            // representation, whether it was created or updated. For example, an updated thread
            // with two representations returns 1 + 2 = 3.
            var insertedEntity = status.numLinesChanged
            logInsertOrUpdate(status.isCreated)
            mailThreadRepresentations.forEach {
                // This passes dbEntity, not threadToSave, so a brand-new thread gives null and its
                // representations take the direct-create path.
                it.insertRepresentationInThread(dbEntity)
                ++insertedEntity
            }
            return insertedEntity
        }

        private fun MailThreadRepresentation.insertRepresentationInThread(thread: MailThread?) {
            if (thread == null) {
                //has no thread
                threadRepresentationsDao.create(this)
                logInsertOrUpdate(true)
            } else {
                // A stored representation matches on folder and the stored thread's generatedId.
                val dbEntity = threadRepresentationsDao.queryBuilder().where()
                        .eq("folder_id", folderId).and()
                        .eq("mail_thread", thread.generatedId).queryForFirst()
                if (dbEntity != null) {
                    //has been inserted in db before
                    mailThreadRepresentationMapper.mergeRepresentation(this, dbEntity)
                    threadRepresentationsDao.update(dbEntity)
                    logInsertOrUpdate(false)
                } else {
                    //this is new entity
                    (thread.mailThreadRepresentations.add(this.also { it.mailThread = thread }))
                    logInsertOrUpdate(true)
                }
            }
        }

        private fun MetaThread.insertMetaThread(): Int {
            // A meta thread is identified by folder and account. Copying the stored generatedId
            // makes createOrUpdate update that row.
            val dbItem = metaThreadsDao.queryBuilder().where()
                    .eq("folder_id", folderId).and()
                    .eq("account", account).queryForFirst()
            if (dbItem != null) {
                generatedId = dbItem.generatedId
            }
            val status = metaThreadsDao.createOrUpdate(this)
            logInsertOrUpdate(status.isCreated)
            return status.numLinesChanged
        }

        private fun MailThreadRepresentation.insertRepresentation(): Int {
            //TODO just make empty impl?
            return 0
        }
    }

    companion object {
        private val log = Log.getLog(InsertMailEntitiesDbAction::class.java)
    }
}
