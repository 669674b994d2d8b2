/*
 * Adds suggested_action and payment_info text columns to notification; both default to NULL, so
 * existing notifications hold no value in them.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From211To212 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE notification ADD COLUMN suggested_action VARCHAR DEFAULT NULL;")
        database.execSQL("ALTER TABLE notification ADD COLUMN payment_info VARCHAR DEFAULT NULL;")
    }
}
