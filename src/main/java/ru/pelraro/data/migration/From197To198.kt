/*
 * Normalizes the sender column of karma_whitelist, delete_action and karma_unsubscribe_info so
 * each value holds only the e-mail address that ParsedAddress extracts. For each table,
 * migrateEmailColumn first reads every value, then issues one UPDATE per distinct original value.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import ru.pelraro.logic.content.ParsedAddress
import java.sql.SQLException

class From197To198 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        migrateEmailColumn(database, "karma_whitelist", "sender")
        migrateEmailColumn(database, "delete_action", "sender")
        migrateEmailColumn(database, "karma_unsubscribe_info", "sender")
    }

    private fun migrateEmailColumn(database: SQLiteDatabase, tableName: String,
                                   columnName: String) {
        // Table and column names are interpolated into the SQL because SQL parameters cannot name
        // them; only the fixed literals passed from migrate reach this point.
        val cursor = database.rawQuery("SELECT $columnName FROM `$tableName`;", null)

        try {
        if (cursor.count > 0) {
            cursor.moveToFirst()

            // The map is keyed by the original value, so duplicate values collapse into one
            // UPDATE. For example, three rows with the same sender produce a single statement that
            // rewrites all three.
            val emailMap = mutableMapOf<String, String>()
            while (!cursor.isAfterLast) {
                val email = cursor.getString(cursor.getColumnIndex(columnName))
                val onlyEmail = ParsedAddress(email).email
                emailMap[email] = onlyEmail
                cursor.moveToNext()
            }
            // The updates run after the read loop, while the cursor stays open until the finally
            // block closes it.
            emailMap.entries.forEach { entry ->
                val oldEmail = entry.key
                val newEmail = entry.value
                database.execSQL("UPDATE `$tableName` SET `$columnName` = ? where `$columnName` " +
                        "= ?;", arrayOf(newEmail, oldEmail))
            }
        }
        } finally {
            cursor.close()
        }
    }
}
