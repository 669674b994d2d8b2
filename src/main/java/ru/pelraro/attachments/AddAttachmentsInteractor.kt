/*
 * Contract for adding attachments by path and observing the resulting attachment entries.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

interface AddAttachmentsInteractor {
    fun getAttachmentsChannel(): DataChannel<List<MailAttacheEntry>>
    fun addAttachments(attachments: List<String>)
}
