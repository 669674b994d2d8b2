/*
 * Adds a meta_taxi text column to mail_message_content and creates an address table that stores
 * latitude and longitude as text for each account and msg_id.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From195To196 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        addMetaTaxiTable(database)
        createAddressTable(database)
    }

    private fun addMetaTaxiTable(database: SQLiteDatabase) {
        // Existing rows get an empty string rather than NULL. From198To199 adds this same column
        // only when it is absent.
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_taxi` VARCHAR default ''")
    }

    private fun createAddressTable(database: SQLiteDatabase) {
        val addressTable = "CREATE TABLE IF NOT EXISTS `address` " +
                "(`account` VARCHAR , " +
                "`latitude` VARCHAR , " +
                "`longitude` VARCHAR , " +
                "`msg_id` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT) "
        database.execSQL(addressTable)
    }
}
