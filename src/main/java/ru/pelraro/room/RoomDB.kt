/*
 * Room database exposing the folder grants DAO, built lazily as one shared instance per process.
 */
package ru.pelraro.room

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import ru.pelraro.glasha.data.dao.FolderGrantsDao

abstract class RoomDB : RoomDatabase() {

    abstract fun getFolderGrantsDao(): FolderGrantsDao?

    companion object {
        @Volatile
        private var instance: RoomDB? = null

        // Double-checked locking: @Volatile makes a built instance visible to other threads, and
        // the inner check stops a second build by a thread that was waiting on the lock.
        fun getDatabase(context: Context): RoomDB {
            if (instance == null) {
                synchronized(RoomDB::class.java) {
                    if (instance == null) {
                        buildDatabase(context)
                    }
                }
            }
            return instance!!
        }

        // Stores the database in instance instead of returning it, backed by the file mailapp.db.
        private fun buildDatabase(context: Context) {
            instance = Room.databaseBuilder(
                context, RoomDB::class.java, "mailapp.db"
            ).build()
        }
    }
}
