/*
 * Moves the cache database from version 7 to 8 by throwing away everything rather than converting
 * it. It deletes the files in both the external and the internal cache directories, then drops
 * image_parameters and recreates it with the version-8 columns. No rows are carried over.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.sql.SQLException;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.imageloader.database.DiskCacheContentProviderSqliteHelper;
import ru.pelraro.utils.FileUtils;

public class DiskMigrationFrom7To8 extends MigrationWithContext implements Migration {
	/**
	 * The constructor is protected, so DiskCacheGraphMigrationFactory in the same package can
	 * still create it.
	 */
	protected DiskMigrationFrom7To8(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase database) throws SQLException {
		// getExternalCacheDir can return null when external storage is unavailable, and
		// deleteDirectoryFiles skips null.
		deleteDirectoryFiles(getContext().getExternalCacheDir());
		deleteDirectoryFiles(getContext().getCacheDir());
		// IF EXISTS keeps the drop from failing when the table is absent, and the backticks quote
		// the table name.
		database.execSQL("DROP TABLE IF EXISTS `" + DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW + '`');
		// This column list mirrors DATABASE_CREATE in DiskCacheContentProviderSqliteHelper, so a
		// column change must be made in both places.
		database.execSQL(new StringBuilder().append("CREATE TABLE ").append(DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW).append(" (")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_ID).append(" TEXT PRIMARY KEY,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_CACHE_TYPE).append(" VARCHAR,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_ACCOUNT).append(" TEXT,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_SIZE).append(" INTEGER,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_FILE).append(" TEXT,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_AVATAR_EMAIL).append(" TEXT,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_AVATAR_NAME).append(" TEXT,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_EXPIRATION_DATE).append(" INTEGER,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_ETAG).append(" VARCHAR,")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_MAX_AGE).append(" INTEGER ").append(DiskCacheContentProviderSqliteHelper.DEFAULT_MAX_AGE).append(",")
				.append(DiskCacheContentProviderSqliteHelper.COLUMN_URL).append(" VARCHAR")
				.append(");")
				.toString());
	}

	private void deleteDirectoryFiles(File directory) {
		if (directory != null) {
			// listFiles gives null for a non-directory or an I/O error, and that case is skipped.
			File[] files = directory.listFiles();
			if (files != null) {
				for (File file : files) {
					FileUtils.delete(file);
				}
			}
		}
	}
}
