/*
 * Opening the database runs a version 1 RoomOpenHelper, whose delegate creates or drops the single
 * table. Each open hands the database to Room and starts its invalidation tracking. The DAO is
 * made once, lazily, and writes through the writable database with plain SQL. Each row insert runs
 * in its own transaction, while deletes and clearing run without one.
 */
package ru.pelraro.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

import ru.pelraro.glasha.data.dao.FolderGrantsDao;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto;

/**
 * The implementation of RoomDB that Room's builder looks up by name (RoomDB + "_Impl"), in the form
 * Room's annotation processor gives it: one table of folder grants, the grants kept as their
 * values joined by commas.
 */
public final class RoomDB_Impl extends RoomDB {

    private static final String TABLE = "FolderGrantsDbDto";

    private volatile FolderGrantsDao folderGrantsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper records version 1 and the identity string "folder_grants_1" and checks
        // them when it opens a database, so a schema change needs both changed.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // `id` is the primary key, only `account` may be null, and the grants are stored
                // as one text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`id` INTEGER NOT NULL, `account` TEXT, "
                        + "`ownerEmail` TEXT NOT NULL, `folderId` INTEGER NOT NULL, `grants` TEXT NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // The opened database is handed to Room before the tracker starts on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "folder_grants_1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        // Rows are deleted, but the table itself stays.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `" + TABLE + "`");
    }

    @Override
    public FolderGrantsDao getFolderGrantsDao() {
        // The volatile field is checked twice, so concurrent callers get one DAO and never a
        // half-built one.
        if (folderGrantsDao == null) {
            synchronized (this) {
                if (folderGrantsDao == null) {
                    folderGrantsDao = new FolderGrantsDaoImpl();
                }
            }
        }
        return folderGrantsDao;
    }

    private final class FolderGrantsDaoImpl implements FolderGrantsDao {

        @Override
        public void insertOrReplace(FolderGrantsDbDto value) {
            // The insert is committed only because setTransactionSuccessful runs before
            // endTransaction. A throw skips that call, and the insert is rolled back.
            beginTransaction();
            try {
                StringBuilder grants = new StringBuilder();
                for (GrantsEnum grant : value.getGrants()) {
                    // The grant values are joined with commas and nothing at the ends: values a,
                    // b, c give "a,b,c".
                    grants.append(grants.length() == 0 ? "" : ",").append(grant.getValue());
                }
                // A row with the same id is replaced whole.
                getOpenHelper().getWritableDatabase().execSQL(
                        "INSERT OR REPLACE INTO `" + TABLE + "` (`id`,`account`,`ownerEmail`,`folderId`,`grants`) VALUES (?,?,?,?,?)",
                        new Object[] { value.getId(), value.getAccount(), value.getOwnerEmail(), value.getFolderId(), grants.toString() });
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }

        @Override
        public void insertOrReplace(List<? extends FolderGrantsDbDto> values) {
            // Each value takes its own transaction, so a failure midway keeps the rows already
            // written.
            for (FolderGrantsDbDto value : values) {
                insertOrReplace(value);
            }
        }

        @Override
        public void delete(FolderGrantsDbDto entity) {
            // Only the id matters for a delete, and finding no row with that id is not an error.
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `" + TABLE + "` WHERE `id` = ?", new Object[] { entity.getId() });
        }

        @Override
        public void delete(List<? extends FolderGrantsDbDto> entity) {
            for (FolderGrantsDbDto value : entity) {
                delete(value);
            }
        }
    }
}
