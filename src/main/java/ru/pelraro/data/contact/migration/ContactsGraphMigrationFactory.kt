/*
 * Registers four steps with the collector the base factory passes in. Each step upgrades the
 * contacts database by one version, from 5 through 9.
 */
package ru.pelraro.data.contact.migration

import android.content.Context
import ru.pelraro.data.migration.GraphMigrationFactory

/**
 * The upgrade steps of the contacts database.
 */
class ContactsGraphMigrationFactory(context: Context?) : GraphMigrationFactory(context) {

    override fun collectMigrations(collector: MigrationsCollector) {
        collector.addMigration(From5To6(), 5, 6)
        collector.addMigration(From6To7(), 6, 7)
        collector.addMigration(From7To8(), 7, 8)
        collector.addMigration(From8To9(), 8, 9)
    }
}
