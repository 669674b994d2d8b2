/*
 * Serves the mail database through the ContentProvider interface and builds SQL from the URI path.
 * getTable checks the first segment and returns it as the table, getAccount reads the account, and
 * Selection merges both with the caller's where clause. Writes use the helper's writable database
 * and notify the resolver for the URI when rows change, so cursors set up by query see the change.
 * The static DAO getters reach the same helper through the provider of AUTHORITY in this process.
 */
package ru.pelraro.data.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.sqlitehelper.SqliteHelper;

/**
 * The provider that owns the mail database (authority com.my.mailbox.content). A URI names a
 * table, optionally an account and a row id: content://com.my.mailbox.content/table[/account[/id]].
 * The account narrows every operation to that account's rows, the id to one row.
 */
public class MailContentProvider extends OrmContentProvider {

    public static final String AUTHORITY = "com.my.mailbox.content";

    private static final String TYPE_PREFIX = "vnd.com.my.mailbox.content.";
    /**
     * The table name becomes SQL text rather than a bound argument, so only identifier-shaped
     * names are accepted.
     */
    private static final Pattern TABLE_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    @Override
    public OrmLiteSqliteOpenHelper initHelper() {
        // Called once, lazily, by the base class's synchronized getter.
        return new SqliteHelper(getContext());
    }

    /**
     * Throws IllegalStateException when the provider is not running in this process.
     */
    public static Dao<MailMessage, String> getMailsDao(Context context) throws SQLException {
        return getDataBaseHelper(context, AUTHORITY).getDao(MailMessage.class);
    }

    public static Dao<MailMessageContent, String> getMailsContentDao(Context context) throws SQLException {
        return getDataBaseHelper(context, AUTHORITY).getDao(MailMessageContent.class);
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String table = getTable(uri);
        // For example, /mail/acc1/42 gives
        // vnd.android.cursor.item/vnd.com.my.mailbox.content.mail, and /mail/acc1 gives the dir
        // type. getTable throws for an empty or malformed path.
        return (segments.size() > 2 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + TYPE_PREFIX + table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Selection where = new Selection(uri, selection, selectionArgs);
        Cursor cursor = getDataBaseHelper().getReadableDatabase()
                .query(getTable(uri), projection, where.clause, where.args, null, null, sortOrder);
        // Ties the cursor to this URI, so a notifyChange from insert, update or delete on it marks
        // the cursor's data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A copy, so putting the account below does not change the caller's values.
        ContentValues row = new ContentValues(values);
        String account = getAccount(uri);
        if (account != null) {
            // The URI's account overrides any account the values already carry.
            row.put("account", account);
        }
        long rowId = getDataBaseHelper().getWritableDatabase()
                .insertOrThrow(getTable(uri), null, row);
        String rowAccount = row.getAsString("account");
        // With an account, the new row's URI is table/account/rowId, for example /mail/acc1/7.
        // Without one, the given URI is returned unchanged. insertOrThrow throws on a failed
        // insert instead of returning -1.
        Uri rowUri = rowAccount == null ? uri : ContentUris.withAppendedId(
                uri.buildUpon().path(getTable(uri)).appendPath(rowAccount).build(), rowId);
        // The request URI is notified, not the new row's URI.
        notifyChange(uri);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Selection where = new Selection(uri, selection, selectionArgs);
        int count = getDataBaseHelper().getWritableDatabase()
                .update(getTable(uri), values, where.clause, where.args);
        // No notification is sent when no row matched.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Selection where = new Selection(uri, selection, selectionArgs);
        SQLiteDatabase database = getDataBaseHelper().getWritableDatabase();
        int count = database.delete(getTable(uri), where.clause, where.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Rejects an empty path and any first segment that is not an identifier, such as a name
        // containing spaces or quotes.
        if (segments.isEmpty() || !TABLE_NAME.matcher(segments.get(0)).matches()) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    private static String getAccount(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : null;
    }

    /**
     * The caller's selection joined with the account and row id the URI names; their values are
     * passed as arguments.
     */
    private static final class Selection {
        final String clause;
        final String[] args;

        Selection(Uri uri, String selection, String[] selectionArgs) {
            List<String> segments = uri.getPathSegments();
            StringBuilder clause = new StringBuilder();
            String[] args = selectionArgs != null ? selectionArgs : new String[0];
            // URI values are bound as arguments and never spliced into the SQL. For example,
            // selection "read = ?" with args ["1"] on /mail/acc1/42 gives "(read = ?) AND account
            // = ? AND _id = ?" with ["1", "acc1", "42"].
            if (segments.size() > 1) {
                clause.append("account = ?");
                args = append(args, segments.get(1));
            }
            if (segments.size() > 2) {
                clause.append(" AND _id = ?");
                args = append(args, segments.get(2));
            }
            if (!TextUtils.isEmpty(selection)) {
                // The caller's arguments come first, so its clause comes first too.
                clause.insert(0, clause.length() > 0 ? "(" + selection + ") AND " : "(" + selection + ")");
            }
            // An empty clause and empty args become null, which SQLiteDatabase takes as no filter,
            // so a bare /mail URI affects every row.
            this.clause = clause.length() > 0 ? clause.toString() : null;
            this.args = args.length > 0 ? args : null;
        }

        private static String[] append(String[] args, String value) {
            // Copies into a new array one element longer, leaving the caller's selectionArgs
            // untouched.
            String[] result = new String[args.length + 1];
            System.arraycopy(args, 0, result, 0, args.length);
            result[args.length] = value;
            return result;
        }
    }
}
