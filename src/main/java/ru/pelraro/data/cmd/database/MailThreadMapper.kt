/*
 * Copies server-side thread fields into a stored thread in place, then hands both threads to the
 * injected merger to copy transaction metadata. The metadata copy runs after the field copy.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.Property

class MailThreadMapper(private val transactionMetaDataMerger: MergeThreadsDelegate.TransactionMetaDataMerger) {

    fun mergeThread(from: MailThread, to: MailThread) {
        mergeLastModified(from, to)
        to.apply {
            accountName = from.accountName
            id = from.id
            priority = from.priority
            messagesCount = from.messagesCount
            snoozeDate = from.snoozeDate
            deliveryDate = from.deliveryDate
            // An undefined smart-reply property leaves the stored value untouched.
            if (from.smartReplyProperty != Property.UNDEFINED) {
                setHasSmartReply(from.smartReplyProperty)
            }
        }
        transactionMetaDataMerger.copyMetaData(from, to)
    }

    private fun mergeLastModified(thread: MailThread, to: MailThread) {
        // A lastModified of 1 is never copied, so the target keeps its own value in that case.
        if (thread.lastModified != 1L) {
            to.lastModified = thread.lastModified
        }
    }
}
