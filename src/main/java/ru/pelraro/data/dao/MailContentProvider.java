package ru.pelraro.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.sqlitehelper.SqliteHelper;

/**
 * The provider that owns the mail database (authority com.my.mailbox.content). Its URIs serve to
 * tell observers of changes; rows are read and written through the helper's daos.
 */
public class MailContentProvider extends OrmContentProvider {

    public static final String AUTHORITY = "com.my.mailbox.content";

    @Override
    public OrmLiteSqliteOpenHelper initHelper() {
        return new SqliteHelper(getContext());
    }

    public static Dao<MailMessage, String> getMailsDao(Context context) throws SQLException {
        return getDataBaseHelper(context, AUTHORITY).getDao(MailMessage.class);
    }

    public static Dao<MailMessageContent, String> getMailsContentDao(Context context) throws SQLException {
        return getDataBaseHelper(context, AUTHORITY).getDao(MailMessageContent.class);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
