/*
 * Creates the socials table from Social's column constants, then adds seven text columns to the
 * contact table with one ALTER statement each.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase

import ru.pelraro.data.contact.Social
import ru.pelraro.data.migration.Migration

class From7To8 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        val socialsTableName = Social.TABLE_NAME
        // Column names come from Social's constants, so the created schema changes with them,
        // unlike the literal names below.
        database.execSQL("CREATE TABLE IF NOT EXISTS `" + socialsTableName + "` (" +
                "`" + Social.COL_NAME_ID + "` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`" + Social.COL_NAME_TYPE + "` VARCHAR , " +
                "`" + Social.COL_NAME_ACCOUNT + "` VARCHAR , " +
                "`" + Social.COL_NAME_DISPLAY_NAME + "` VARCHAR , " +
                "`" + Social.COL_NAME_CONTACT + "` BIGINT " +
                ") ")

        val tableName = "contact"
        // SQLite adds one column per ALTER TABLE. None of these statements checks for an existing
        // column, so a rerun fails with a duplicate column error.
        database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + "`gender` VARCHAR;")
        database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + "`company` VARCHAR;")
        database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + "`job_title` VARCHAR;")
        database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + "`boss` VARCHAR;")
        database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + "`address` VARCHAR;")
        database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + "`labels` VARCHAR;")
        database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN " + "`server_id` VARCHAR;")
    }
}
