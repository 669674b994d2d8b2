/*
 * Builds one page of a folder's mail list from reference rows. loadEntitiesInFolder queries
 * references for the account and folder, then resolves each one to a message, a thread
 * representation or a meta thread, and can optionally attach attachment lists read from message
 * contents. References whose entity cannot be found are deleted during the same call. Entities
 * without an id are reported to an asserter, and meta threads with no messages are dropped.
 * loadMessages applies the same resolve-or-delete rule to message references only.
 */
package ru.pelraro.data.cmd.database.action

import android.content.Context
import java.sql.SQLException
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "LoadEntitiesInFolderFromReferencesDbAction")
class LoadEntitiesInFolderFromReferencesDbAction(daoProvider: DatabaseDaoProvider, private val context: Context) : DatabaseAction(daoProvider) {

    @Throws(SQLException::class)
    fun loadEntitiesInFolder(account: String, folderId: Long, offset: Long, limit: Int, excludeMetaThreads: Boolean, withAttaches: Boolean): List<MailListItem<*>> {
        val isOutbox = MailBoxFolder.isOutbox(folderId)
        // Sort order is ascending by sort_token only for the outbox and descending otherwise.
        // Offset and limit are applied to references, so a page can hold fewer entities than limit
        // once bad references are dropped.
        val queryBuilder = referencesDao.queryBuilder().orderBy("sort_token", isOutbox).offset(offset).limit(limit.toLong())
        val where = queryBuilder.where().eq("account", account)
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().eq("container_id", folderId)
        if (excludeMetaThreads) {
            where.and().not().eq("entity_type", MailEntityType.META_THREAD)
        }
        val references = queryBuilder.query()

        val entities = ArrayList<MailListItem<*>>()
        for (ref in references) {
            val entity = when (ref.entityType) {
                MailEntityType.MESSAGE -> loadMessage(account, ref.entityId)
                // The reference's containerId is used as the folder for finding the thread's
                // representation in this folder.
                MailEntityType.THREAD -> loadThreadRepresentation(account, ref.entityId, ref.containerId)
                MailEntityType.META_THREAD -> loadMetaThread(account, ref.entityId)
            }
            // A null entity fails the is-check, so attachments are only loaded for found items
            // that report attachments.
            if (withAttaches && entity is MailItem && entity.hasAttach()) {
                entity.attaches = loadAttaches(account, entity.mailMessageId)
            }
            if (entity == null) {
                log.e("Unable to get entity for reference $ref")
                // Deleting the dangling reference means later loads no longer return it. The null
                // entity is still skipped below.
                referencesDao.delete(ref)
            }
            // An entity is valid only when it exists and has a non-null id. A found entity with a
            // null id is reported and skipped, but its reference is kept.
            val isValid = if (entity?.id != null) {
                //check id
                true
            } else if (entity != null) {
                reportNullId(entity, ref)
                false
            } else {
                false
            }
            // empty meta threads are not shown
            if (entity != null && !(entity is MetaThread && entity.messagesCount == 0) && isValid) {
                entities.add(entity)
            }
        }
        return entities
    }

    private fun reportNullId(entity: MailListItem<*>, ref: MailEntityReference) {
        // The assertion carries both ids of the entity and the reference's type, ids and container
        // type.
        Assertions.selectAsserter(context, "LoadEntitiesNullId").assertThat("Null id for mail item entity read by reference",
                IllegalStateException("Null id for mail item entity read by reference"),
                Descriptions.forDescriptions(
                        Descriptions.forConstant("Entity id: ${entity.id}"),
                        Descriptions.forConstant("Entity generated id: ${entity.generatedId}"),
                        Descriptions.forConstant("Reference type: ${ref.entityType}"),
                        Descriptions.forConstant("Reference id: ${ref.entityId}"),
                        Descriptions.forConstant("Reference generated id: ${ref.generatedId}"),
                        Descriptions.forConstant("Reference container type: ${ref.containerType}")))
    }

    private fun loadAttaches(account: String, messageId: String): List<AttachInformation> {
        // These are the only columns read, so the other fields of the content object are not
        // loaded.
        val fields = arrayOf("attachments",
                "attach_cloud",
                "attach_cloud_stock",
                "attachlinks"
        )
        val messageContent = messageContentsDao.queryBuilder().selectColumns(*fields)
                .where().eq("account", account).and()
                .eq("_id", messageId)
                .queryForFirst()
        // When no content row exists, the result is an empty list rather than null.
        return if (messageContent != null) {
            ArrayList<AttachInformation>().apply {
                addAll(messageContent.getAttachList(Attach.Disposition.ATTACHMENT))
                addAll(messageContent.attachmentsCloud)
                addAll(messageContent.attachmentsCloudStock)
                addAll(messageContent.attachLinksList)
            }
        } else {
            emptyList()
        }
    }

    @Throws(SQLException::class)
    fun loadMessages(account: String, references: List<MailEntityReference>): List<MailMessage> {
        // References of other types are ignored here and never deleted.
        val messageReferences = references.filter { it.entityType == MailEntityType.MESSAGE }
        val entities = ArrayList<MailMessage>()
        for (ref in messageReferences) {
            val entity = loadMessage(account, ref.entityId)
            if (entity == null) {
                log.e("Unable to get entity for reference $ref")
                referencesDao.delete(ref)
            }
            if (entity != null) {
                entities.add(entity)
            }
        }
        return entities
    }

    @Throws(SQLException::class)
    fun loadMessage(account: String, messageId: String): MailMessage? = messagesDao.queryBuilder().where()
            .eq("account", account).and()
            .eq("_id", messageId).queryForFirst()

    @Throws(SQLException::class)
    fun loadThreadRepresentation(account: String, threadId: String, folderId: String): MailThreadRepresentation? {
        // The subquery selects the ids of threads with this account and "_id". The representation
        // is then matched by folder and by a mail_thread value in that set, and the first match is
        // returned.
        val query = threadsDao.queryBuilder()
        query.selectColumns("id").where()
                .eq("account", account).and().eq("_id", threadId)
        return threadRepresentationsDao.queryBuilder().where()
                .eq("folder_id", folderId).and()
                .`in`("mail_thread", query).queryForFirst()
    }

    /**
     * The reference's entityId is compared with the folder_id column, so a meta thread is found by
     * account and folder.
     */
    private fun loadMetaThread(account: String, folderId: String?): MailListItem<*>? = metaThreadsDao.queryBuilder().where()
            .eq("account", account).and()
            .eq("folder_id", folderId).queryForFirst()

    companion object {
        private val log = Log.getLog(LoadEntitiesInFolderFromReferencesDbAction::class.java)
    }
}
