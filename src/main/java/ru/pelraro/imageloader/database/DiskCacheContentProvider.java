/*
 * Exposes the image_parameters SQLite table through a content provider. Each URI is routed by its
 * UriMatcher code: 1 means the whole table and 2 means one row, addressed by its last path
 * segment. For a row URI, query, update and delete add an "_id= ?" filter in front of the caller's
 * selection and put the row id into the selection arguments. Insert accepts only the table URI.
 * Successful writes notify the content resolver, so cursors tagged with setNotificationUri in
 * query see the change. Every operation goes through the dbHelper that onCreate builds.
 */
package ru.pelraro.imageloader.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@LogConfig(logTag = "DiskCacheContentProvider", logLevel = Level.D)
public class DiskCacheContentProvider extends ContentProvider {

	private final static Log log = Log.getLog(DiskCacheContentProvider.class);
	/**
	 * Its authority is the same one registered in uriMatcher and held in
	 * DiskCacheContentProviderSqliteHelper.AUTHORITY, and insert builds new row URIs from it.
	 */
	public static final Uri contentUri = Uri.parse("content://com.my.mailapp.images.cache/image_parameters");
	private DiskCacheContentProviderSqliteHelper dbHelper;
	/**
	 * The matcher is built with code 0 for "no match", and every method sends 0 to its throwing
	 * default branch.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(0);


	static{
		// Each path is registered both with and without a leading slash, and both forms map to the
		// same codes.
		uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters/*", 2);
		uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters", 1);
		uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters/*", 2);
		uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters", 1);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// openFileHelper finds the file by querying the "_data" column of the row matched by the
		// URI, which is COLUMN_FILE in the helper.
		return super.openFileHelper(uri, mode);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DiskCacheContentProviderSqliteHelper(getContext(), DiskCacheContentProviderSqliteHelper.DB_NAME);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder) {
		int uriType = uriMatcher.match(uri);
		switch (uriType) {
			case 2:
				// The caller's own selection is wrapped in parentheses so that an OR inside it
				// cannot widen the match beyond the single id.
				selection = "_id= ?" + (!TextUtils.isEmpty(selection) ? " AND ("
						+ selection + ')' : "");
				selectionArgs = ArrayUtils.concat(selectionArgs, new String[]{getIdFromUri(uri)});
				break;
			case 1:
				// no filter
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// The first open of the database may run the helper's onCreate or onUpgrade before the
		// query executes.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW, projection, selection, selectionArgs, null,
				null, sortOrder);

		// Make sure that potential listeners are getting notified
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB;
		long id;
		switch (uriType) {
			case 1:
				sqlDB = dbHelper.getWritableDatabase();
				// SQLiteDatabase.insert returns SQLite's rowid, not the TEXT _id column, or -1 on
				// failure.
				id = sqlDB.insert(DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW, null, values);
				log.d("insert row id =" + id);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Uri itemUri;
		// When the insert fails (id is -1), the method returns null and sends no change
		// notification.
		if ( id > 0 ) {
			itemUri = ContentUris.withAppendedId(contentUri, id);
			getContext().getContentResolver().notifyChange(itemUri, null);
		} else {
			itemUri = null;
		}
		return itemUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB;
		int rowDeleted = 0;
		switch (uriType) {
			case 2:
				selection = "_id= ?" + (!TextUtils.isEmpty(selection) ? " AND ("
						+ selection + ')' : "");
				selectionArgs = ArrayUtils.concat(selectionArgs, new String[]{getIdFromUri(uri)});
			// Case 2 falls through into this branch on purpose, so row and table URIs share a
			// single delete call once the id filter is added.
			case 1:
				sqlDB = dbHelper.getWritableDatabase();
				rowDeleted = sqlDB.delete(DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// A notification goes out only when something was actually removed, and it uses the URI
		// exactly as the caller passed it.
		if (rowDeleted > 0 ) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
	                  String[] selectionArgs) {

		int uriType = uriMatcher.match(uri);
		SQLiteDatabase sqlDB;
		int rowUpdated = 0;
		switch (uriType) {
			case 2:
				selection = "_id= ?" + (!TextUtils.isEmpty(selection) ? " AND ("
						+ selection + ')' : "");
				selectionArgs = ArrayUtils.concat(selectionArgs, new String[]{getIdFromUri(uri)});
			// Like delete, the row case falls through so both URI kinds share this update call.
			case 1:
				sqlDB = dbHelper.getWritableDatabase();
				rowUpdated = sqlDB.update(DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW, values, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		if (rowUpdated > 0 ) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowUpdated;
	}

	@Override
	public String getType(Uri uri) {
		// Row URIs get an "item" MIME type and the table URI gets a "dir" type, both built from
		// the authority and the table name.
		int match = uriMatcher.match(uri);
		switch(match){
			case 2:
				return "vnd.android.cursor.item/vnd." + DiskCacheContentProviderSqliteHelper.AUTHORITY + "."
						+DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW;
			case 1:
				return "vnd.android.cursor.dir/vnd." + DiskCacheContentProviderSqliteHelper.AUTHORITY + "."
						+DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW;
			default:
				throw new IllegalArgumentException("Unknown URI "+uri);
		}
	}

	/**
	 * Returns the last path segment; for example ".../image_parameters/abc" gives "abc". Only
	 * code-2 URIs call it.
	 */
	String getIdFromUri(Uri uri) {
		return uri.getLastPathSegment();
	}


}
