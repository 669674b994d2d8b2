/*
 * Computes the sort-token string of any list item by delegating to a single SortToken instance
 * held by the visitor. Messages, meta threads and representations are passed through unchanged. A
 * thread is first resolved to its representation in the folder given at construction, so its token
 * depends on that folder.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MailEntityReferenceMapper

class MailListItemSortTokenVisitor(private val folderId: Long) : MailListItemVisitor<String> {
    /**
     * Created once per visitor and reused for every item visited.
     */
    private val sortToken = MailEntityReferenceMapper.SortToken()

    override fun visitMessage(mailMessage: MailMessage) = tokenOfMessage(mailMessage)

    override fun visitThread(mailThread: MailThread) = tokenOfThread(mailThread)

    override fun visitRepresentation(representation: MailThreadRepresentation) = tokenOfRepresentation(representation)

    override fun visitMetaThread(mailThread: MetaThread) = tokenOfMetaThread(mailThread)

    fun tokenOfMessage(mailMessage: MailMessage) = sortToken.messageToken(mailMessage)

    fun tokenOfMetaThread(metaThread: MetaThread): String = sortToken.metaThreadToken(metaThread)

    fun tokenOfRepresentation(representation: MailThreadRepresentation) = sortToken.threadToken(representation)

    fun tokenOfThread(mailThread: MailThread): String {
        val representation = mailThread.getRepresentationByFolder(folderId)
        return sortToken.threadToken(representation)
    }
}
