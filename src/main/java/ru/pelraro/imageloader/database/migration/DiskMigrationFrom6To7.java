package ru.pelraro.imageloader.database.migration;

import android.content.Context;

/**
 * Version 7 keeps nothing of the version 6 index: it is dropped, and 7 to 8 creates the table.
 */
public class DiskMigrationFrom6To7 extends DropDiskCacheMigration {
	protected DiskMigrationFrom6To7(Context context) {
		super(context);
	}
}
