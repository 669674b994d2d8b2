/*
 * Stores and removes entity references through the references DAO, building each reference from a
 * message, thread representation or meta thread with the mapper. Lookups match a reference on
 * account, entity type, entity id, container type and container id, joined with AND. Each upsert,
 * and each delete or update that changes rows, then deletes the search container references of the
 * affected accounts. Stored search results are thus dropped whenever references change. Bulk
 * updates go by generated id and collect the accounts they touch.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.stmt.Where
import java.sql.SQLException
import ru.pelraro.data.cmd.database.action.DatabaseAction
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class MailEntityReferenceRepositoryImpl(daoProvider: DatabaseDaoProvider) : DatabaseAction(daoProvider),
        MailEntityReferenceRepository {

    @Throws(SQLException::class)
    override fun addMessage(message: MailMessage): MailEntityReference? {
        // A new mapper is built for each call. The result is the reference with its generated id
        // set, whether the row was found or created.
        return MailEntityReferenceMapper().fromMessage(message)
                .let { upsertReference(it) }
    }

    @Throws(SQLException::class)
    override fun deleteMessage(message: MailMessage) {
        deleteReference(MailEntityReferenceMapper().fromMessage(message))
    }

    @Throws(SQLException::class)
    override fun findMessageReference(message: MailMessage): MailEntityReference? {
        return MailEntityReferenceMapper()
                .fromMessage(message)
                .let { matchingReferenceWhere(it).queryForFirst() }
    }

    override fun findThreadReference(representation: MailThreadRepresentation): MailEntityReference? {
        return MailEntityReferenceMapper()
                .fromThreadRepresentation(representation)
                .let { matchingReferenceWhere(it).queryForFirst() }
    }

    @Throws(SQLException::class)
    override fun addThread(representation: MailThreadRepresentation): MailEntityReference? {
        return MailEntityReferenceMapper()
                .fromThreadRepresentation(representation)
                .let { upsertReference(it) }
    }

    @Throws(SQLException::class)
    override fun deleteThread(representation: MailThreadRepresentation) {
        deleteReference(MailEntityReferenceMapper().fromThreadRepresentation(representation))
    }

    @Throws(SQLException::class)
    override fun addMetaThread(metaThread: MetaThread): MailEntityReference? {
        return MailEntityReferenceMapper()
                .fromMetaThread(metaThread)
                .let { upsertReference(it) }
    }

    @Throws(SQLException::class)
    override fun deleteMetaThread(metaThread: MetaThread) {
        deleteReference(MailEntityReferenceMapper().fromMetaThread(metaThread))
    }

    /**
     * Deletes every reference of one entity type in the account. Search results are cleared only
     * if a row was removed.
     */
    @Throws(SQLException::class)
    override fun removeByAccountAndType(type: MailEntityType, account: String) {
        val deleteBuilder = referencesDao.deleteBuilder()
        val where = deleteBuilder.where()
        whereAccount(where, account).and()
        whereEntityType(where, type)
        if (deleteBuilder.delete() > 0) {
            deleteSearchResults(setOf(account))
        }
    }

    @Throws(SQLException::class)
    override fun removeByContainer(type: MailEntityType, account: String, containerType: MailEntityContainerType, containerId: String) {
        val deleteBuilder = referencesDao.deleteBuilder()
        val where = deleteBuilder.where()
        whereAccount(where, account).and()
        whereEntityType(where, type).and()
        whereContainerType(where, containerType).and()
        whereContainerId(where, containerId)

        if (deleteBuilder.delete() > 0) {
            deleteSearchResults(setOf(account))
        }
    }

    /**
     * Collects the generated ids and the distinct account names, so one update statement covers
     * them all and search results are cleared for each account. Example: three references from
     * accounts a, a and b give all three ids and the accounts {a, b}.
     */
    fun updateFields(references: List<MailEntityReference>, updatableFields: Map<String, Any>) {
        val ids = arrayListOf<Int>()
        val accounts = hashSetOf<String>()
        for (reference in references) {
            ids.add(reference.generatedId)
            accounts.add(reference.accountName)
        }
        updateReferences(accounts, ids, updatableFields)
    }

    @Throws(SQLException::class)
    override fun deleteReferences(references: List<MailEntityReference>, account: String) {
        // Deletes the given entities by their ids. Search results are cleared for the passed
        // account alone.
        if (referencesDao.delete(references) > 0) {
            deleteSearchResults(setOf(account))
        }
    }

    override fun moveToContainer(references: List<MailEntityReference>, newContainerId: String) {
        updateFields(references, hashMapOf("container_id" to newContainerId))
    }

    override fun updateEntityId(references: List<MailEntityReference>, newEntityId: String) {
        updateFields(references, hashMapOf("entity_id" to newEntityId))
    }

    override fun updateSortToken(references: List<MailEntityReference>, newSortToken: String) {
        updateFields(references, hashMapOf("sort_token" to newSortToken))
    }

    // Removes the references held in search containers of the given accounts
    @Throws(SQLException::class)
    fun deleteSearchResults(accounts: Set<String>) {
        val deleteBuilder = referencesDao.deleteBuilder()
        whereContainerType(deleteBuilder.where(), MailEntityContainerType.SEARCH).and().`in`("account", accounts)
        deleteBuilder.delete()
    }

    private fun updateReferences(accounts: Set<String>, ids: List<Int>, updatableFields: Map<String, Any>) {
        // With no ids, nothing is written and no empty IN clause is sent.
        if (ids.isNotEmpty()) {
            val updateBuilder = referencesDao.updateBuilder()
            with(updatableFields) {
                // Each map entry becomes a column assignment on the same update, so all given
                // fields change together for the matched ids.
                map { updateBuilder.updateColumnValue(it.key, it.value) }
                updateBuilder.where().`in`("id", ids)
                if (updateBuilder.update() > 0) {
                    deleteSearchResults(accounts)
                }
            }
        }
    }

    @Throws(SQLException::class)
    private fun upsertReference(reference: MailEntityReference): MailEntityReference {
        // An existing row only lends its generated id to the passed reference; its stored columns,
        // such as sort_token, are not rewritten. A missing row is created. Search results of the
        // account are cleared in both cases.
        val existingReference = matchingReferenceWhere(reference).queryForFirst()
        if (existingReference != null) {
            reference.generatedId = existingReference.generatedId
        } else {
            referencesDao.create(reference)
        }
        deleteSearchResults(setOf(reference.accountName))
        return reference
    }

    @Throws(SQLException::class)
    private fun deleteReference(reference: MailEntityReference) {
        // Loads all rows matching the reference and deletes them, clearing search results only
        // when at least one row was removed.
        if (referencesDao.delete(matchingReferenceWhere(reference).query()) > 0) {
            deleteSearchResults(setOf(reference.accountName))
        }
    }

    @Throws(SQLException::class)
    private fun matchingReferenceWhere(reference: MailEntityReference): Where<MailEntityReference, *> {
        // The run blocks call the helpers on the shared Where, so the chain builds account AND
        // entity type AND entity id AND container type AND container id on one query.
        val where = referencesDao.queryBuilder().where()
        return whereAccount(where, reference.accountName).and()
                .run { whereEntityType(where, reference.entityType) }.and()
                .run { whereEntityId(where, reference.entityId) }.and()
                .run { whereContainerType(where, reference.containerType) }.and()
                .run { whereContainerId(where, reference.containerId) }
    }

    /**
     * Each helper appends one equality on a named column and returns the same Where, so callers
     * can chain and().
     */
    @Throws(SQLException::class)
    private fun whereAccount(where: Where<MailEntityReference, *>, account: String): Where<MailEntityReference, *> {
        return where.eq("account", account)
    }

    @Throws(SQLException::class)
    private fun whereEntityType(where: Where<MailEntityReference, *>,
                                type: MailEntityType): Where<MailEntityReference, *> {
        return where.eq("entity_type", type)
    }

    @Throws(SQLException::class)
    private fun whereEntityId(where: Where<MailEntityReference, *>, entityId: String): Where<MailEntityReference, *> {
        return where.eq("entity_id", entityId)
    }

    @Throws(SQLException::class)
    private fun whereContainerType(where: Where<MailEntityReference, *>,
                                   type: MailEntityContainerType): Where<MailEntityReference, *> {
        return where.eq("container_type", type)
    }

    @Throws(SQLException::class)
    private fun whereContainerId(where: Where<MailEntityReference, *>,
                                 containerId: String): Where<MailEntityReference, *> {
        return where.eq("container_id", containerId)
    }
}
