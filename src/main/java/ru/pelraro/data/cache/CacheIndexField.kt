package ru.pelraro.data.cache

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread

/**
 * The fields a cached mail item is looked up by. TEXT is a letter's words (subject, sender,
 * recipients, snippet); it and FROM, TO and SUBJECT are looked up by a word's start (an index
 * condition). DATE is the item's date, UNREAD, FLAGGED and HAS_ATTACH its marks, CATEGORY a
 * letter's transaction category.
 */
enum class CacheIndexField {
    FOLDER_ID, ACCOUNT, THREAD_ID, TEXT, FROM, TO, SUBJECT, DATE, UNREAD, FLAGGED, HAS_ATTACH, CATEGORY;

    /**
     * Whether an index condition on this field looks for a word's start.
     */
    val isText: Boolean
        get() = this == TEXT || this == FROM || this == TO || this == SUBJECT

    /**
     * The item's value of this field, or null when the item has none.
     */
    fun valueOf(item: Any?): Any? = when (item) {
        is MailMessage -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.accountName
            THREAD_ID -> item.mailThreadId
            TEXT -> listOf(item.subject, item.from, item.to, item.snippet).filterNotNull().joinToString(" ")
            FROM -> item.from
            TO -> item.to
            SUBJECT -> item.subject
            DATE -> item.date
            UNREAD -> item.isUnread
            FLAGGED -> item.isFlagged
            HAS_ATTACH -> item.hasAttach()
            CATEGORY -> item.transactionCategory
        }
        is MailThreadRepresentation -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.accountName
            THREAD_ID -> item.mailThreadId
            TEXT -> null
            FROM -> item.from
            TO -> item.to
            SUBJECT -> item.subject
            DATE -> item.date
            UNREAD -> item.isUnread
            FLAGGED -> item.isFlagged
            HAS_ATTACH -> item.hasAttach()
            CATEGORY -> null
        }
        is MetaThread -> when (this) {
            FOLDER_ID -> item.folderId
            ACCOUNT -> item.account
            else -> null
        }
        else -> null
    }
}
