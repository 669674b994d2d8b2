/*
 * Creates the smart_reply table and adds three columns to the notification table; migrate runs the
 * table creation first, then the column additions. Each added column defaults to 0, so existing
 * notification rows read 0 after the upgrade.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

internal class From179To180 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        createSmartReplyTable(database)
        addNotificationReplyColumns(database)
    }

    private fun createSmartReplyTable(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `smart_reply` (`account` VARCHAR , `smart_reply_content` VARCHAR , `message_id` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT) ")
    }

    private fun addNotificationReplyColumns(database: SQLiteDatabase) {
        // SQLite's ALTER TABLE ADD COLUMN has no IF NOT EXISTS form, so this step raises an error
        // on a table that already has the column.
        database.execSQL("ALTER TABLE notification ADD COLUMN reply_selected BOOLEAN default 0;")
        database.execSQL("ALTER TABLE notification ADD COLUMN last_request_time BOOLEAN default 0;")
        database.execSQL("ALTER TABLE notification ADD COLUMN request_executed_counter BOOLEAN default 0;")
    }
}
