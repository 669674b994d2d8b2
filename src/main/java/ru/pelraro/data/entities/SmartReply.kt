/*
 * Maps one row of the smart_reply table through ORMLite: a reply text tied to an account and a
 * message id, a default flag, and a generated integer key that is exposed through RawId.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = SmartReply.TABLE_NAME)
data class SmartReply(
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    var account: String = "",
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: String = "",
    @DatabaseField(columnName = COL_NAME_SMART_REPLY_CONTENT)
    var smartReplyContent: String = "",
    @DatabaseField(columnName = COL_IS_DEFAULT)
    var isDefault: Boolean = false

) : Serializable, RawId<Any?> {

    /**
     * The database fills this key on insert, and it stays 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Int = 0

    fun setGeneratedId(id: Int) {
        this.id = id
    }

    override fun getGeneratedId(): Int? {
        return id
    }

    /**
     * Accepts any Number, so a Long key is narrowed by toInt, while null or a non-numeric value
     * makes the cast throw.
     */
    override fun setGeneratedId(id: Any?) {
        setGeneratedId((id as Number).toInt())
    }

    companion object {
        const val TABLE_NAME = "smart_reply"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_SMART_REPLY_CONTENT = "smart_reply_content"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_IS_DEFAULT = "is_default"
    }
}
