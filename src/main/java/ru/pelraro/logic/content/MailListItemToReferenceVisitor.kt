/*
 * Maps any list item to a MailEntityReference through one mapper held by the visitor. Messages,
 * meta threads and representations map directly. A thread is first reduced to its representation
 * in the folder given at construction, so the resulting reference is built from that
 * representation and not from the thread itself.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper

class MailListItemToReferenceVisitor(private val folderId: Long) : MailListItemVisitor<MailEntityReference> {
    private val mapper = MailEntityReferenceMapper()

    override fun visitMessage(mailMessage: MailMessage) = referenceOfMessage(mailMessage)

    override fun visitThread(mailThread: MailThread) = referenceOfThread(mailThread)

    override fun visitRepresentation(representation: MailThreadRepresentation) = referenceOfRepresentation(representation)

    override fun visitMetaThread(mailThread: MetaThread) = referenceOfMetaThread(mailThread)

    fun referenceOfMessage(mailMessage: MailMessage) = mapper.fromMessage(mailMessage)

    fun referenceOfMetaThread(metaThread: MetaThread): MailEntityReference = mapper.fromMetaThread(metaThread)

    fun referenceOfRepresentation(representation: MailThreadRepresentation) = mapper.fromThreadRepresentation(representation)

    fun referenceOfThread(mailThread: MailThread): MailEntityReference {
        // This is the same folder lookup the sort-token visitor uses for threads, so with equal
        // folder ids a thread's reference and its sort token both start from
        // getRepresentationByFolder.
        val representation = mailThread.getRepresentationByFolder(folderId)
        return mapper.fromThreadRepresentation(representation)
    }
}
