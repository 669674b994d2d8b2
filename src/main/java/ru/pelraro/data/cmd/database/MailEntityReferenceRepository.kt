package ru.pelraro.data.cmd.database

import java.sql.SQLException
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

/**
 * Declares storage for references that place a message, thread or meta thread into a container of
 * an account. The add methods return the stored reference, and the find methods return the
 * matching one or null. Deletion works per entity, per list, per account and entity type, or per
 * container. The bulk methods rewrite one column across a list of references.
 */
interface MailEntityReferenceRepository {

    @Throws(SQLException::class)
    fun addMessage(message: MailMessage): MailEntityReference?
    @Throws(SQLException::class)
    fun deleteMessage(message: MailMessage)
    @Throws(SQLException::class)
    fun findMessageReference(message: MailMessage): MailEntityReference?

    @Throws(SQLException::class)
    fun addThread(representation: MailThreadRepresentation): MailEntityReference?
    @Throws(SQLException::class)
    fun deleteThread(representation: MailThreadRepresentation)
    /**
     * Unlike the message lookup, the thread lookup declares no SQLException.
     */
    fun findThreadReference(representation: MailThreadRepresentation): MailEntityReference?

    @Throws(SQLException::class)
    fun addMetaThread(metaThread: MetaThread): MailEntityReference?
    @Throws(SQLException::class)
    fun deleteMetaThread(metaThread: MetaThread)

    @Throws(SQLException::class)
    fun deleteReferences(references: List<MailEntityReference>, account: String)
    @Throws(SQLException::class)
    fun removeByAccountAndType(type: MailEntityType, account: String)
    @Throws(SQLException::class)
    fun removeByContainer(type: MailEntityType,
                          account: String,
                          containerType: MailEntityContainerType,
                          containerId: String)

    /**
     * The three update methods change one column for each listed reference and declare no
     * SQLException.
     */
    fun moveToContainer(references: List<MailEntityReference>, newContainerId: String)
    fun updateEntityId(references: List<MailEntityReference>, newEntityId: String)
    fun updateSortToken(references: List<MailEntityReference>, newSortToken: String)

}
