/*
 * Registers two single-step migrations, 212 to 213 and 213 to 214, in a GraphMigrationFactory and
 * asks it for a migration that spans both. The upgrade runs on a bare in-memory table that has
 * only _id and account.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Upgrading the folder table of an existing mail database, step by step through the graph of
 * migrations.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FolderMigrationTest {

    private val factory = object : GraphMigrationFactory(RuntimeEnvironment.getApplication()) {
        override fun collectMigrations(collector: MigrationsCollector) {
            collector.addMigration(From212To213(), 212, 213)
            collector.addMigration(From213To214(), 213, 214)
        }
    }

    @Test
    fun upgradeKeepsFoldersAndAddsNestingLevelAndOwner() {
        val database = SQLiteDatabase.create(null)
        database.execSQL("CREATE TABLE folder (_id INTEGER, account VARCHAR)")
        // A single folder row, 950, so the test can see that it survives.
        database.execSQL("INSERT INTO folder VALUES (?, ?)", arrayOf<Any>(950, "a@example.org"))

        // Chains both registered steps on the database in place.
        factory.createMigration(212, 214).migrate(database)

        database.rawQuery("SELECT _id, folder_nesting_level, owner FROM folder", null).use {
            assertTrue(it.moveToFirst())
            assertEquals(950L, it.getLong(0))
            // For the existing row, the nesting level reads 0 and owner stays NULL.
            assertEquals(0, it.getInt(1))
            assertTrue(it.isNull(2))
        }
    }

    @Test(expected = IllegalStateException::class)
    fun versionWithoutPathToTheNewOneIsRefused() {
        // No migration starts at 199, so the graph has no path and createMigration throws
        // IllegalStateException.
        factory.createMigration(199, 214)
    }
}
