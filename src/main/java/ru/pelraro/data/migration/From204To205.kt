/*
 * Adds an is_default flag to smart_reply, the table From179To180 created; existing replies read 0.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From204To205 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE 'smart_reply' ADD" +
                    " COLUMN `is_default` BOOLEAN DEFAULT 0;"
        )
    }
}
