/*
 * Turns messages, meta threads and thread representations into MailEntityReference records that
 * all use the FOLDER container type. Each public method picks the account, container id, entity
 * type, entity id and a sort token from the nested SortToken, and createReference copies them into
 * a new reference. The tokens join a time value and an id with an underscore.
 */
package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

class MailEntityReferenceMapper {
    /**
     * One SortToken serves every mapping call, and it holds no state.
     */
    private val sortToken = SortToken()

    fun fromMessage(message: MailMessage): MailEntityReference =
            createReference(message.accountName,
                    MailEntityContainerType.FOLDER,
                    message.folderId.toString(),
                    MailEntityType.MESSAGE,
                    message.mailMessageId,
                    sortToken.messageToken(message))

    /**
     * Unlike the other two mappers, the container id is always "0" and the meta thread's folderId
     * becomes the entity id.
     */
    fun fromMetaThread(metaThread: MetaThread): MailEntityReference =
            createReference(metaThread.account,
                    MailEntityContainerType.FOLDER,
                    0L.toString(),
                    MailEntityType.META_THREAD,
                    metaThread.folderId.toString(),
                    sortToken.metaThreadToken(metaThread))

    fun fromThreadRepresentation(representation: MailThreadRepresentation): MailEntityReference =
            createReference(representation.mailThread.accountName,
                    MailEntityContainerType.FOLDER,
                    representation.folderId.toString(),
                    MailEntityType.THREAD,
                    representation.mailThread.id,
                    sortToken.threadToken(representation))

    private fun createReference(accountName: String,
                                containerType: MailEntityContainerType,
                                containerId: String,
                                entityType: MailEntityType,
                                entityId: String,
                                sortToken: String): MailEntityReference {
        // Each call creates a new reference and sets all six fields.
        return MailEntityReference().also {
            it.accountName = accountName
            it.containerType = containerType
            it.containerId = containerId
            it.entityType = entityType
            it.entityId = entityId
            it.sortToken = sortToken
        }
    }

    // Tokens have the form "<time>_<id>"
    class SortToken {

        /**
         * Outbox messages use sendDate and all others use getDate().time, so a message with time
         * 1000 and id 42 gives "1000_42".
         */
        fun messageToken(message: MailMessage): String=
                 if (MailBoxFolder.isOutbox(message.folderId)) {
                     "${message.sendDate}_${message.id}"
                 } else
                     "${message.getDate().time}_${message.id}"

        /**
         * The date is multiplied by 1000, unlike the other tokens, so date 5 and lastMessageId 7
         * give "5000_7".
         */
        fun metaThreadToken(metaThread: MetaThread): String =
                "${metaThread.date * 1000}_${metaThread.lastMessageId}"

        fun threadToken(representation: MailThreadRepresentation): String =
                "${representation.date.time}_${representation.lastMessageId}"
    }
}
