/*
 * Creates the system_contact table if it is missing. The birth date is split into day, month and
 * year integer columns, and emails and phones are each kept in a single text column.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase

import ru.pelraro.data.migration.Migration

class From6To7 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        val tableName = "system_contact"
        // IF NOT EXISTS makes a rerun leave an existing table untouched, even one whose columns
        // differ from these.
        database.execSQL("CREATE TABLE IF NOT EXISTS `" + tableName + "` (" +
                "`birth_day` INTEGER , " +
                "`birth_month` INTEGER , " +
                "`birth_year` INTEGER , " +
                "`book_id` BIGINT , " +
                "`comment` VARCHAR , " +
                "`company` VARCHAR , " +
                "`department` VARCHAR , " +
                "`first_name` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`job_title` VARCHAR , " +
                "`last_name` VARCHAR , " +
                "`middle_name` VARCHAR , " +
                "`nickname` VARCHAR , " +
                "`emails` VARCHAR , " +
                "`phones` VARCHAR " +
                ") ")
    }
}
