/*
 * Adds folder_nesting_level to folder. SQLite allows a NOT NULL added column here only because the
 * default of 0 fills every existing row.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From212To213: Migration{

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE folder ADD COLUMN folder_nesting_level INTEGER NOT NULL DEFAULT 0;")
    }
}
