package ru.pelraro.data.cache

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * The fields a cached mail item is looked up by.
 */
enum class CacheIndexField {
    FOLDER_ID, ACCOUNT, THREAD_ID;

    /**
     * The item's value of this field, or null when the item has none.
     */
    fun valueOf(item: Any?): Any? = when (item) {
        is MailMessage -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.accountName
            THREAD_ID -> item.mailThreadId
        }
        is MailThreadRepresentation -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.accountName
            THREAD_ID -> item.mailThreadId
        }
        is MetaThread -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.account
            THREAD_ID -> null
        }
        else -> null
    }
}
