/*
 * Moves the schema from version 5 to 6 by indexing the contact table's priority column, logging
 * before and after.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase

import java.sql.SQLException

import ru.pelraro.data.migration.Migration
import ru.pelraro.util.log.Log

class From5To6 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        LOG.v("start")
        // Has no IF NOT EXISTS, so it fails if the index already exists.
        database.execSQL("CREATE INDEX `priority_index` ON `contact` ( `priority` )")
        LOG.v("success end")
    }

    companion object {
        private val LOG = Log.getLog(From5To6::class.java)
    }
}
