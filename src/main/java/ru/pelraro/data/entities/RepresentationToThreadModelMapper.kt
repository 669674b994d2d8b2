/*
 * Builds a ThreadModel for a login from a MailThreadRepresentation. Subject, folder and flags come
 * from the representation, while delivery date, order links and order items come from its parent
 * thread, falling back to 0 and an empty list.
 */
package ru.pelraro.data.entities

import kotlin.jvm.JvmStatic

object RepresentationToThreadModelMapper {
    @JvmStatic
    fun mapToThreadModel(representation: MailThreadRepresentation, login: String): ThreadModel {
        // The last message id is the largest lastMessageId among the thread's representations
        // outside folders 500002, 950 and 500001. For example, id 7 in folder 950 and id 5
        // elsewhere give 5; when every representation is excluded, the representation's own id is
        // used. mailThread must be non-null here, or !! throws.
        return ThreadModel(
                login,
                representation.mailThreadId,
                representation.subject,
                representation.folderId,
                representation.isFlagged,
                representation.isUnread,
                representation.mailThread?.deliveryDate ?: 0,
                representation.mailThread?.orderUrl,
                representation.mailThread?.orderShopUrl,
                representation.mailThread?.orderItems ?: emptyList(),
                representation.mailPaymentsMeta,
                // latest message id among the thread's representations outside the excluded folders
                representation
                        .mailThread!!
                        .mailThreadRepresentations
                        .filterNot { it.folderId in setOf(500002L, 950L, 500001L) }
                        .map { it.lastMessageId }
                        .maxOrNull() ?: representation.lastMessageId,
                representation.mailThread?.hasSmartReply() ?: false,
                representation.transactionCategory
        )
    }
}
