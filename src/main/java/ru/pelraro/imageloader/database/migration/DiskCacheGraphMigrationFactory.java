/*
 * Registers the migration edges: each version from 1 to 5 goes straight to 6 through
 * DropDiskCacheMigration, and 6→7 and 7→8 are single steps, so versions 1 through 7 all have a
 * route to 8.
 */
package ru.pelraro.imageloader.database.migration;

import android.content.Context;

import ru.pelraro.data.migration.GraphMigrationFactory;

public class DiskCacheGraphMigrationFactory extends GraphMigrationFactory {
	public DiskCacheGraphMigrationFactory(Context context) {
		super(context);
	}

	@Override
	protected void collectMigrations(MigrationsCollector collector) {
		for (int i = 1; i < 6; i++) {
			collector.addMigration(new DropDiskCacheMigration(getContext()), i, 6);
		}
		collector.addMigration(new DiskMigrationFrom6To7(getContext()), 6, 7);
		collector.addMigration(new DiskMigrationFrom7To8(getContext()), 7, 8);
	}
}
