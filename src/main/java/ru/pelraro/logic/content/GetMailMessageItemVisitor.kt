/*
 * Picks out the message a reference points to from one list item. Only a plain message whose id
 * equals the reference's entity id matches, while threads, representations and meta threads always
 * give null, so messages nested inside them are never searched.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

class GetMailMessageItemVisitor(private val reference: MailEntityReference) : MailListItemVisitor<MailMessage?> {
    override fun visitMessage(mailMessage: MailMessage) = matchMessage(mailMessage)

    override fun visitThread(mailThread: MailThread) = matchThread(mailThread)

    override fun visitRepresentation(representation: MailThreadRepresentation) = matchRepresentation(representation)

    override fun visitMetaThread(mailThread: MetaThread) = matchMetaThread(mailThread)

    fun matchMessage(mailMessage: MailMessage): MailMessage? =
            mailMessage.takeIf { it.mailMessageId == reference.entityId }

    fun matchThread(mailThread: MailThread): MailMessage? = null

    fun matchRepresentation(representation: MailThreadRepresentation): MailMessage? = null

    fun matchMetaThread(metaThread: MetaThread): MailMessage? = null
}
