/*
 * Adds comment and birthday text columns to the contact table; a rerun fails because the columns
 * already exist.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase

import ru.pelraro.data.migration.Migration

class From8To9 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        val tableName = "contact"
        database.execSQL("ALTER TABLE `$tableName` ADD COLUMN `comment` VARCHAR;")
        database.execSQL("ALTER TABLE `$tableName` ADD COLUMN `birthday` VARCHAR;")
    }
}
