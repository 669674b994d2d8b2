package ru.pelraro.glasha.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto;
import ru.pelraro.glasha.utils.converter.FolderGrantsConverter;

/**
 * The implementation of FolderGrantsDao in the form Room's annotation processor writes it (the
 * build runs none): rows of the folder_grants table, the grants list as FolderGrantsConverter's
 * JSON.
 */
public final class FolderGrantsDao_Impl implements FolderGrantsDao {

    private final RoomDatabase database;
    private final FolderGrantsConverter converter = new FolderGrantsConverter();
    private final EntityInsertionAdapter<FolderGrantsDbDto> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<FolderGrantsDbDto> deletionAdapter;

    public FolderGrantsDao_Impl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<FolderGrantsDbDto>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `folder_grants` (`id`,`account`,`owner_email`,`folder_id`,`grants`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
                stmt.bindLong(1, value.getId());
                if (value.getAccount() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAccount());
                }
                stmt.bindString(3, value.getOwnerEmail());
                stmt.bindLong(4, value.getFolderId());
                stmt.bindString(5, converter.toJson2(value.getGrants()));
            }
        };
        deletionAdapter = new EntityDeletionOrUpdateAdapter<FolderGrantsDbDto>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `folder_grants` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insertOrReplace(FolderGrantsDbDto value) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(value);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertOrReplace(List<? extends FolderGrantsDbDto> values) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(FolderGrantsDbDto entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<? extends FolderGrantsDbDto> entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handleMultiple(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
