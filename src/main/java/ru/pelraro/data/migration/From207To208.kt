/*
 * Adds an attachments_count column to both mail_message and mail_thread_representation; existing
 * rows start at 0.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From207To208 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `attachments_count` INTEGER DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `attachments_count` INTEGER DEFAULT 0;")
    }
}
