/*
 * Adds meta_taxi to mail_message_content only when the table lacks it, so databases that already
 * received the column in From195To196 are left unchanged.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From198To199 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // A limit 0 query returns no rows but still exposes the column names, which is all the
        // check needs.
        val cursor = database.rawQuery("select * from `mail_message_content` " +
                "limit 0", arrayOf())
        val hasMetaTaxi = cursor.columnNames.contains("meta_taxi")
        cursor.close()
        if (!hasMetaTaxi) {
            database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_taxi` VARCHAR default ''")
        }
    }
}
