/*
 * Registers each mail database upgrade step as an edge of one version, so an upgrade is the chain
 * of consecutive steps between two versions.
 */
package ru.pelraro.data.migration

import android.content.Context

/**
 * The upgrade steps of the mail database.
 */
class MailGraphMigrationFactory(context: Context) : GraphMigrationFactory(context) {

    /**
     * The chain has gaps: no step leaves 180 or 199, and none reaches 194 or 200. So
     * createMigration(198, 201) throws IllegalStateException, while createMigration(200, 214) runs
     * the fourteen steps from 200→201 through 213→214. The only steps given the context are
     * 205→206 and 210→211.
     */
    override fun collectMigrations(collector: MigrationsCollector) {
        collector.addMigration(From179To180(), 179, 180)
        collector.addMigration(From194To195(), 194, 195)
        collector.addMigration(From195To196(), 195, 196)
        collector.addMigration(From196To197(), 196, 197)
        collector.addMigration(From197To198(), 197, 198)
        collector.addMigration(From198To199(), 198, 199)
        collector.addMigration(From200To201(), 200, 201)
        collector.addMigration(From201To202(), 201, 202)
        collector.addMigration(From202To203(), 202, 203)
        collector.addMigration(From203To204(), 203, 204)
        collector.addMigration(From204To205(), 204, 205)
        collector.addMigration(From205To206(context), 205, 206)
        collector.addMigration(From206To207(), 206, 207)
        collector.addMigration(From207To208(), 207, 208)
        collector.addMigration(From208To209(), 208, 209)
        collector.addMigration(From209To210(), 209, 210)
        collector.addMigration(From210To211(context), 210, 211)
        collector.addMigration(From211To212(), 211, 212)
        collector.addMigration(From212To213(), 212, 213)
        collector.addMigration(From213To214(), 213, 214)
    }
}
