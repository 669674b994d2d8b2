/*
 * Keeps queued stat events and one saved event state per product flag in a local SQLite database,
 * along with helpers for transactions, cursor iteration and dropping tables. Events are added by
 * save, and restore reads them back as one JSON array together with their row ids. Those ids are
 * passed to remove, so only the rows that were read get deleted. A queue is selected by two 0/1
 * columns, immediate and product, which the QUEUE clause matches together.
 */
package com.vk.stat.storage

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import com.vk.stat.scheme.SchemeStatJson
import com.vk.stat.storage.state.EventStateStorage
import com.vk.stat.storage.state.StateWrapper
import com.vk.stat.utils.EventState

/**
 * dropAllTables opens its own transaction, so this runs as a nested transaction that commits only
 * if both levels mark success.
 */
internal inline fun SQLiteDatabase.dropAll() = execTransaction { dropAllTables() }

/**
 * Drops every table that sqlite_master lists, except the two system tables, inside one
 * transaction, so a drop that throws rolls back the others.
 */
internal fun SQLiteDatabase.dropAllTables() = execTransaction {
    // SQLite system tables must not be dropped
    listOf("android_metadata", "sqlite_sequence").let { ignored ->
        getAllTables()
            .filter { table -> table !in ignored }
            .forEach { table -> execSQL("DROP TABLE IF EXISTS $table") }
    }
}

/**
 * Success is marked only after action returns, so if action throws, endTransaction in finally
 * rolls everything back and the exception propagates. Otherwise action's result is returned.
 */
internal fun <R> SQLiteDatabase.execTransaction(action: (SQLiteDatabase) -> R): R {
    beginTransactionNonExclusive()
    return try {
        action(this).also { setTransactionSuccessful() }
    } finally {
        endTransaction()
    }
}

/**
 * An empty cursor makes moveToFirst false, so action never runs. The use block closes the cursor
 * even when action throws.
 */
internal inline fun Cursor.forEach(action: (Cursor) -> Unit) {
    use {
        if (moveToFirst()) {
            while (!isAfterLast) {
                action(this)
                moveToNext()
            }
        }
    }
}

/**
 * The cursor is closed inside map through forEach. A null result from rawQuery gives an empty
 * list.
 */
@SuppressLint("Recycle")
internal fun SQLiteDatabase.getAllTables(): List<String> =
    rawQuery("SELECT name FROM sqlite_master WHERE type='table'")?.map { it.getString(0) } ?: ArrayList()

/**
 * Throws if the named column is not in the cursor.
 */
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

/**
 * Keeps the saved events and the event states in a database until they are sent. Events are kept
 * apart by their queue: sent at once (removeOnError) or with the recurring task, and product
 * (manual) or benchmark.
 */
internal class DatabaseStorage(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), Storage, EventStateStorage {

    // The autoincrement id records insertion order, which restore sorts by. Boolean flags are
    // stored as 0 or 1.
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE_EVENTS ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_IMMEDIATE INTEGER, $COLUMN_PRODUCT INTEGER, $COLUMN_DATA TEXT)")
        db.execSQL("CREATE TABLE $TABLE_STATE ($COLUMN_PRODUCT INTEGER PRIMARY KEY, $COLUMN_DATA TEXT)")
    }

    // Any version change discards all stored events and state and then recreates both tables.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_EVENTS")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_STATE")
        onCreate(db)
    }

    override fun clear() {
        writableDatabase.apply {
            delete(TABLE_EVENTS, null, null)
            delete(TABLE_STATE, null, null)
        }
    }

    override fun save(removeOnError: Boolean, manual: Boolean, data: String) {
        val values = ContentValues().apply {
            put(COLUMN_IMMEDIATE, removeOnError.toInt())
            put(COLUMN_PRODUCT, manual.toInt())
            put(COLUMN_DATA, data)
        }
        writableDatabase.insert(TABLE_EVENTS, null, values)
    }

    /**
     * All the events of the queue as one JSON array, with the rows they came from.
     */
    override fun restore(removeOnError: Boolean, manual: Boolean): Storage.StorageData {
        val events = arrayListOf<String>()
        val indexes = arrayListOf<Int>()
        // Rows are ordered by id, so indexes[i] is the row id of events[i]. For example, queue
        // rows 3 and 5 give indexes [3, 5].
        readableDatabase.query(
            TABLE_EVENTS, arrayOf(COLUMN_ID, COLUMN_DATA), QUEUE, queueArgs(removeOnError, manual),
            null, null, COLUMN_ID
        ).use {
            while (it.moveToNext()) {
                indexes.add(it.getInt(0))
                events.add(it.getString(1))
            }
        }
        // An empty queue gives StorageData with both fields null rather than an empty array.
        if (events.isEmpty()) {
            return Storage.StorageData()
        }
        // The ids are kept so that remove deletes exactly these rows and leaves events saved after
        // this call in place.
        return Storage.StorageData(SchemeStatJson.toJsonArray(events), indexes)
    }

    // Deletion goes by row id only, one statement per id, and the queue flags are not consulted.
    // Null indexes delete nothing.
    override fun remove(removeOnError: Boolean, manual: Boolean, data: Storage.StorageData) {
        val db = writableDatabase
        data.indexes?.forEach {
            db.delete(TABLE_EVENTS, "$COLUMN_ID = ?", arrayOf(it.toString()))
        }
    }

    // Deletes every row in the queue, whether or not it was restored.
    override fun removeAll(removeOnError: Boolean, manual: Boolean) {
        writableDatabase.delete(TABLE_EVENTS, QUEUE, queueArgs(removeOnError, manual))
    }

    override fun restoreState(manual: Boolean): EventState? {
        readableDatabase.query(
            TABLE_STATE, arrayOf(COLUMN_DATA), "$COLUMN_PRODUCT = ?", arrayOf(manual.toInt().toString()),
            null, null, null
        ).use {
            // product is the primary key, so at most one row matches.
            return if (it.moveToFirst()) StateWrapper.fromJson(it.getString(0)).toEventState() else null
        }
    }

    override fun saveState(state: EventState, manual: Boolean) {
        val values = ContentValues().apply {
            put(COLUMN_PRODUCT, manual.toInt())
            put(COLUMN_DATA, StateWrapper.toJson(state.wrap()))
        }
        // CONFLICT_REPLACE overwrites the existing row for the same product, so only the latest
        // state is kept.
        writableDatabase.insertWithOnConflict(TABLE_STATE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun removeState(manual: Boolean) {
        writableDatabase.delete(TABLE_STATE, "$COLUMN_PRODUCT = ?", arrayOf(manual.toInt().toString()))
    }

    // The order must match the placeholders in QUEUE. For example, removeOnError=true and
    // manual=false give ["1", "0"].
    private fun queueArgs(removeOnError: Boolean, manual: Boolean) =
        arrayOf(removeOnError.toInt().toString(), manual.toInt().toString())

    private fun Boolean.toInt() = if (this) 1 else 0

    private companion object {
        const val DATABASE_NAME = "vk_stat.db"
        /**
         * Raising this version runs onUpgrade, which drops all stored data.
         */
        const val DATABASE_VERSION = 1
        const val TABLE_EVENTS = "events"
        const val TABLE_STATE = "state"
        const val COLUMN_ID = "_id"
        const val COLUMN_IMMEDIATE = "immediate"
        const val COLUMN_PRODUCT = "product"
        const val COLUMN_DATA = "data"
        const val QUEUE = "$COLUMN_IMMEDIATE = ? AND $COLUMN_PRODUCT = ?"
    }
}
