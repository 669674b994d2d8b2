package com.vk.stat.storage

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * dropAllTables opens its own transaction, so this nests one inside another.
 */
internal inline fun SQLiteDatabase.dropAll() = execTransaction { dropAllTables() }

internal fun SQLiteDatabase.dropAllTables() = execTransaction {
    // SQLite system tables must not be dropped
    listOf("android_metadata", "sqlite_sequence").let { ignored ->
        getAllTables()
            .filter { table -> table !in ignored }
            .forEach { table -> execSQL("DROP TABLE IF EXISTS $table") }
    }
}

/**
 * Commits only if action returns normally; an exception rolls the transaction back and is rethrown
 * after endTransaction.
 */
internal fun <R> SQLiteDatabase.execTransaction(action: (SQLiteDatabase) -> R): R {
    beginTransactionNonExclusive()
    return try {
        action(this).also { setTransactionSuccessful() }
    } finally {
        endTransaction()
    }
}

internal inline fun Cursor.forEach(action: (Cursor) -> Unit) {
    // use closes the cursor even when action throws.
    use {
        if (moveToFirst()) {
            while (!isAfterLast) {
                action(this)
                moveToNext()
            }
        }
    }
}

@SuppressLint("Recycle")
internal fun SQLiteDatabase.getAllTables(): List<String> =
    rawQuery("SELECT name FROM sqlite_master WHERE type='table'")?.map { it.getString(0) } ?: ArrayList()

internal fun Cursor.getInt(column: String) = getInt(getColumnIndexOrThrow(column))

internal fun Cursor.getString(column: String): String = getString(getColumnIndexOrThrow(column))

internal inline fun <R> Cursor.map(transform: (Cursor) -> R): List<R> =
    ArrayList<R>(count).apply {
        this@map.forEach {
            add(transform(it))
        }
    }

internal inline fun SQLiteDatabase.rawQuery(
    sql: String
) = rawQuery(sql, null)
