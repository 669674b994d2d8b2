/*
 * Creates the delete_action, karma_whitelist and karma_unsubscribe_info tables, one per private
 * helper, called once each from migrate in that order. Every statement uses CREATE TABLE IF NOT
 * EXISTS, so a table that is already present keeps its old columns and is not replaced. The sender
 * columns in these tables are rewritten later by From197To198.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

internal class From194To195 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        createDeleteActionTable(database)
        createKarmaWhitelistTable(database)
        createKarmaUnsubscribeInfoTable(database)
    }

    private fun createDeleteActionTable(database: SQLiteDatabase) {
        // The UNIQUE constraint on account and mail makes a second insert with the same pair fail
        // under the default conflict rule. delete_date and weight are NOT NULL with no default, so
        // every insert must supply them.
        val deleteActionsRequest = "CREATE TABLE IF NOT EXISTS `delete_action` " +
                "(`account` VARCHAR NOT NULL , " +
                "`delete_date` BIGINT NOT NULL , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`mail` VARCHAR NOT NULL , " +
                "`sender` VARCHAR NOT NULL , " +
                "`weight` INTEGER NOT NULL , " +
                "UNIQUE (`account`,`mail`) ) "
        database.execSQL(deleteActionsRequest)
    }

    private fun createKarmaWhitelistTable(database: SQLiteDatabase) {
        val karmaWhitelistRequest = "CREATE TABLE IF NOT EXISTS `karma_whitelist` " +
                "(`account` VARCHAR NOT NULL , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "`sender` VARCHAR NOT NULL ) "
        database.execSQL(karmaWhitelistRequest)
    }

    private fun createKarmaUnsubscribeInfoTable(database: SQLiteDatabase) {
        // Unlike the other two tables, the key column here is named id rather than _id, and no
        // column is NOT NULL.
        val karmaUnsubscribeInfoRequest = "CREATE TABLE IF NOT EXISTS `karma_unsubscribe_info` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`sender` VARCHAR , " +
                "`account` VARCHAR , " +
                "`message_id` VARCHAR ) "
        database.execSQL(karmaUnsubscribeInfoRequest)
    }
}
