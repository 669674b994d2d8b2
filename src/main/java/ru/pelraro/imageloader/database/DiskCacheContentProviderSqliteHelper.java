/*
 * Owns the images_cache.db schema at version 8. Creating the table also empties the app cache
 * directory and the image cache directory, which removes files left without rows. An upgrade asks
 * DiskCacheGraphMigrationFactory for a migration path between the two versions and runs it. If
 * that throws anything, the table is dropped and rebuilt through onCreate, which wipes the
 * directories again.
 */
package ru.pelraro.imageloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.sql.SQLException;

import ru.pelraro.imageloader.database.migration.DiskCacheGraphMigrationFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.DirectoryUtils;
import ru.pelraro.utils.FileUtils;

@LogConfig(logTag = "DiskCacheContentProviderSqliteHelper", logLevel = Level.D)
public class DiskCacheContentProviderSqliteHelper extends SQLiteOpenHelper {

	private final static Log log = Log.getLog(DiskCacheContentProviderSqliteHelper.class);
	/**
	 * Kept for the directory cleanup and passed on to the migration factory.
	 */
	private final Context context;

	public DiskCacheContentProviderSqliteHelper(Context context, String name){
		super(context, name, null, DATABASE_VERSION);
		log.d(" DiskCacheContentProviderSqliteHelper");
		this.context = context;
	}

	/**
	 * onUpgrade needs the migration factory to have edges that reach this version, and those edges
	 * currently end at 8.
	 */
	private static  final int DATABASE_VERSION = 8;
	public static final String AUTHORITY = "com.my.mailapp.images.cache";
	public static final String TABLE_PREVIEW = "image_parameters";
	public static final String DB_NAME = "images_cache.db";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_CACHE_TYPE = "cache_type";
	public static final String COLUMN_ACCOUNT = "account";
	public static final String COLUMN_SIZE = "size";
	/**
	 * The column must be named "_data" because the provider's openFileHelper reads file paths from
	 * it.
	 */
	public static final String COLUMN_FILE = "_data";
	public static final String COLUMN_AVATAR_EMAIL = "avatar_email";
	public static final String COLUMN_AVATAR_NAME = "avatar_name";
	public static final String COLUMN_EXPIRATION_DATE = "expired_date";
	public static final String COLUMN_ETAG = "etag";
	public static final String COLUMN_MAX_AGE = "max_age";
	public static final String COLUMN_URL = "url";
    /**
     * A SQL fragment appended after the max_age column type, so rows without a value store 0.
     */
    public static final String DEFAULT_MAX_AGE = "DEFAULT 0";

	/**
	 * This column list has to match the table that DiskMigrationFrom7To8 builds, so that fresh
	 * installs and upgraded installs end up with the same schema.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE_PREVIEW + " ("
			+ COLUMN_ID + " TEXT PRIMARY KEY,"
			+ COLUMN_CACHE_TYPE + " VARCHAR,"
			+ COLUMN_ACCOUNT + " TEXT,"
			+ COLUMN_SIZE + " INTEGER,"
			+ COLUMN_FILE + " TEXT,"
			+ COLUMN_AVATAR_EMAIL + " TEXT,"
			+ COLUMN_AVATAR_NAME + " TEXT,"
			+ COLUMN_EXPIRATION_DATE + " INTEGER,"
			+ COLUMN_ETAG + " VARCHAR,"
			+ COLUMN_MAX_AGE + " INTEGER " + DEFAULT_MAX_AGE + ","
			+ COLUMN_URL + " VARCHAR"
			+ ");";

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
		// On a fresh table, any files already in these directories would have no rows describing
		// them.
		clearCacheDir();
		clearImagesDir();
	}

	private void clearCacheDir(){
		File cacheDir = context.getCacheDir();
		if(cacheDir != null){
			// listFiles returns null when the path is not a directory or cannot be read, and
			// deleteFiles skips null.
			deleteFiles(cacheDir.listFiles());
		}
	}

	private void clearImagesDir(){
		File dir = DirectoryUtils.getImageCacheDir(context);
		if(dir != null){
			deleteFiles(dir.listFiles());
		}
	}

	private void deleteFiles(File[] files){
		if(files != null){
			for(File file : files){
				FileUtils.delete(file);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		log.d("onUpgrade");
		try{
			DiskCacheGraphMigrationFactory factory = new DiskCacheGraphMigrationFactory(context);
			factory.createMigration(oldVersion, newVersion).migrate(database);
		} catch (Exception e){
			e.printStackTrace();
			try {
				dropAndCreateTable(database);
			} catch (SQLException sqlException) {
				sqlException.printStackTrace();
			}
		}
	}

	private void dropAndCreateTable(SQLiteDatabase database) throws SQLException {
		// destroy all old data
		log.d("Upgrading database from version which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_PREVIEW);
		// Reusing onCreate means the rebuilt table also clears both cache directories.
		onCreate(database);

	}

}
