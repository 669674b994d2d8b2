/*
 * Subclasses pass entity classes, and the helper creates their tables in onCreate. The
 * ContentProvider URI methods do nothing and return null or 0, so tests work through the DAOs of
 * dataBaseHelper.
 */
package ru.pelraro.data.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/** A provider for tests, under the mail authority, whose in-memory database holds the given tables. */
abstract class TablesProvider(private vararg val tables: Class<*>) : OrmContentProvider() {
    /**
     * A null database name keeps SQLite in memory, so each provider starts empty. At version 1 on
     * a fresh database, onUpgrade has nothing to do.
     */
    override fun initHelper(): OrmLiteSqliteOpenHelper = object : OrmLiteSqliteOpenHelper(context, null, null, 1) {
        override fun onCreate(database: SQLiteDatabase, source: ConnectionSource) {
            tables.forEach { TableUtils.createTable(source, it) }
        }

        override fun onUpgrade(database: SQLiteDatabase, source: ConnectionSource, old: Int, new: Int) {}
    }

    /**
     * No URI access is served; callers use the helper's DAOs instead.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
