package ru.pelraro.util.push

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * What a new-mail notification is built from.
 */
class Entity {

    /**
     * One shown push with the folder of its letter (null while the folder is not loaded), the
     * smart replies offered for it, whether the letter was already answered and its category.
     */
    data class NotificationData(
            val folder: MailBoxFolder?,
            val push: NewMailPush,
            val smartReplies: List<SmartReply>,
            val isMessageReplied: Boolean,
            val mailCategory: MailItemTransactionCategory
    )
}
