/*
 * Drops the disk cache's preview table; subclasses such as DiskMigrationFrom6To7 reuse it for
 * version steps that keep no old rows.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.migration.MigrationWithContext;
import ru.pelraro.imageloader.database.DiskCacheContentProviderSqliteHelper;

/**
 * Forgets the whole disk cache index; the later migrations build the table anew.
 */
public class DropDiskCacheMigration extends MigrationWithContext implements Migration {
	protected DropDiskCacheMigration(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase database) throws SQLException {
		// IF EXISTS lets the step run on a database that has no such table.
		database.execSQL("DROP TABLE IF EXISTS `" + DiskCacheContentProviderSqliteHelper.TABLE_PREVIEW + '`');
	}
}
