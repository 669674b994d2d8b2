/*
 * Adds a nullable owner text column to folder; existing folders read NULL.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From213To214: Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE folder ADD COLUMN owner VARCHAR DEFAULT NULL;")
    }
}
