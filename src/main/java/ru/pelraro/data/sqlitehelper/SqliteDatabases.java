package ru.pelraro.data.sqlitehelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers over an open SQLite database.
 */
public final class SqliteDatabases {

    private SqliteDatabases() {
    }

    /**
     * The names of the table's columns, in the table's order.
     */
    public static Set<String> getColumnNames(SQLiteDatabase db, String tableName) {
        try (Cursor cursor = db.query(tableName, null, null, null, null, null, null, "0")) {
            return new LinkedHashSet<>(Arrays.asList(cursor.getColumnNames()));
        }
    }
}
