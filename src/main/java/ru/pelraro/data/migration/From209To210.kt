/*
 * Adds a theme text column to the accounts table, with the default given in the ALTER statement.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From209To210 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE 'accounts' ADD COLUMN `theme` VARCHAR DEFAULT ``;")
    }
}
