/*
 * migrate does nothing, so this step leaves the database unchanged.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From206To207 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
    }
}
