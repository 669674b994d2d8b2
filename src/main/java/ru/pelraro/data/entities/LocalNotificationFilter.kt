/*
 * ORMLite entity for the local_notification_filter table. Each row holds one account and sender
 * name pair. The uniqueCombo flags make that pair unique as a combination, and a separate
 * generated id is the primary key.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = LocalNotificationFilter.TABLE_NAME)
data class LocalNotificationFilter(
        @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
        var account: String = "",
        @DatabaseField(columnName = COL_NAME_SENDER, uniqueCombo = true)
        var senderName: String = ""
) {
    @DatabaseField(columnName = "id", generatedId = true)
    var generatedId: Int = 0

    companion object {
        const val TABLE_NAME = "local_notification_filter"
        const val COL_NAME_ACCOUNT: String = "account"
        const val COL_NAME_SENDER: String = "sender"
    }
}
