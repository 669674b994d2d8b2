/*
 * Stores one unsubscribe record as an ORMLite row. The record holds an account login, a message id
 * and the sender.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable

@DatabaseTable(tableName = KarmaUnsubscribeInfo.TABLE_NAME)
data class KarmaUnsubscribeInfo(
        @DatabaseField(columnName = COL_NAME_ACCOUNT)
        var login : String = "",
        @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
        var messageId : String = "",
        @DatabaseField(columnName = COL_NAME_SENDER)
        var sender : String = "") : BaseColumns, Serializable, Copyable<KarmaUnsubscribeInfo>, Identifier<Int> {

    /**
     * Outside the constructor, so it is left out of the data-class equality and hash.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    override var id: Int = 0

    /**
     * The copy keeps login, messageId and sender, while its id resets to 0.
     */
    override fun copy(): KarmaUnsubscribeInfo {
        return KarmaUnsubscribeInfo(login, messageId, sender)
    }

    companion object {
        const val TABLE_NAME = "karma_unsubscribe_info"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_SENDER = "sender"
    }

}
