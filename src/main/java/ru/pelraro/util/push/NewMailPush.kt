package ru.pelraro.util.push

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.logic.content.MailItemTransactionCategory
import java.io.Serializable

/**
 * A new-mail notification that is shown, kept per message and account, with the folder, thread and
 * category of the letter and how its smart replies were asked for (when last, how many times) and
 * whether one was picked.
 */
@DatabaseTable(tableName = NewMailPush.TABLE_NAME)
class NewMailPush : Serializable {

    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Int = 0

    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: String = ""

    @DatabaseField(columnName = COL_NAME_PROFILE_ID)
    var profileId: String = ""

    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    var folderId: Long = 0

    @DatabaseField(columnName = COL_NAME_THREAD_ID)
    var threadId: String? = null

    @DatabaseField(columnName = COL_NAME_MAIL_CATEGORY, dataType = DataType.ENUM_STRING)
    var mailCategory: MailItemTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES

    @DatabaseField(columnName = COL_NAME_LAST_REQUEST_TIME)
    var lastRequestedTime: Long = 0

    @DatabaseField(columnName = COL_NAME_REQUEST_EXECUTED_COUNTER)
    var requestExecutedCount: Int = 0

    @DatabaseField(columnName = COL_NAME_REPLY_SELECTED)
    var isReplySelected: Boolean = false

    companion object {
        const val TABLE_NAME = "new_mail_push"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_PROFILE_ID = "profile_id"
        const val COL_NAME_FOLDER_ID = "folder_id"
        const val COL_NAME_THREAD_ID = "thread_id"
        const val COL_NAME_MAIL_CATEGORY = "mail_category"
        const val COL_NAME_LAST_REQUEST_TIME = "last_request_time"
        const val COL_NAME_REQUEST_EXECUTED_COUNTER = "request_executed_counter"
        const val COL_NAME_REPLY_SELECTED = "reply_selected"
    }
}
