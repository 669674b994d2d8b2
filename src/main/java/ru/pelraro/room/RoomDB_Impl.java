package ru.pelraro.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ru.pelraro.glasha.data.dao.FolderGrantsDao;
import ru.pelraro.glasha.data.dao.FolderGrantsDao_Impl;

/**
 * The implementation of RoomDB that Room.databaseBuilder looks up by name (RoomDB_Impl), in the
 * form Room's annotation processor writes it (the build runs no annotation processor): one table,
 * folder_grants, of FolderGrantsDbDto rows.
 */
public final class RoomDB_Impl extends RoomDB {

    private volatile FolderGrantsDao folderGrantsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `folder_grants` (`id` INTEGER NOT NULL, `account` TEXT, "
                        + "`owner_email` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `grants` TEXT NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `folder_grants`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "folder_grants_1", "folder_grants_1");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "folder_grants");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `folder_grants`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public FolderGrantsDao getFolderGrantsDao() {
        if (folderGrantsDao == null) {
            synchronized (this) {
                if (folderGrantsDao == null) {
                    folderGrantsDao = new FolderGrantsDao_Impl(this);
                }
            }
        }
        return folderGrantsDao;
    }
}
