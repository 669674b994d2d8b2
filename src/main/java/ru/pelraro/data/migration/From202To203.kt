/*
 * Adds an is_with_remove_entity flag to undo_operations; existing rows read 0, which SQLite uses
 * for false.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From202To203 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `undo_operations` ADD COLUMN `is_with_remove_entity` "
                + "BOOLEAN default 0;")
    }
}
