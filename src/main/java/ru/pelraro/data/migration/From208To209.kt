/*
 * Adds a with_smart_reply text column to mail_thread, with 'UNSET' as its default.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From208To209 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_thread` ADD COLUMN `with_smart_reply` VARCHAR DEFAULT 'UNSET';")
        // Any NULL left in the column becomes 'UNSET', so every row ends with a non-null value.
        database.execSQL("UPDATE `mail_thread` SET `with_smart_reply` = 'UNSET' WHERE `with_smart_reply` IS NULL")
    }
}
