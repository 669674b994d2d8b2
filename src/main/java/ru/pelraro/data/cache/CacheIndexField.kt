package ru.pelraro.data.cache

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * The fields a cached mail item is looked up by. TEXT is a letter's words (subject, sender,
 * recipients, snippet), looked up by a word's start (an index condition).
 */
enum class CacheIndexField {
    FOLDER_ID, ACCOUNT, THREAD_ID, TEXT;

    /**
     * The item's value of this field, or null when the item has none.
     */
    fun valueOf(item: Any?): Any? = when (item) {
        is MailMessage -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.accountName
            THREAD_ID -> item.mailThreadId
            TEXT -> listOf(item.subject, item.from, item.to, item.snippet).filterNotNull().joinToString(" ")
        }
        is MailThreadRepresentation -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.accountName
            THREAD_ID -> item.mailThreadId
            TEXT -> null
        }
        is MetaThread -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.account
            THREAD_ID, TEXT -> null
        }
        else -> null
    }
}
