/*
 * Builds the meta-thread mass operations config from a list of DTO entries and skips any entry
 * whose uid is empty. For each kept entry, one shared DTOMassOperationsMapper maps two views of
 * the same entry, one built by DTOMassOperationsWithUnreadMapper and one by
 * DTOMassOperationsWithoutUnreadMapper. Results keep the input order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMetaThreadMassOperationsMapper : DTOMapper<List<DTOConfiguration.Config.MassOperationsMetaThread>, Configuration.MetaThreadMassOperationsConfig> {

    fun toMetaThreadMassOperationsConfig(from: List<DTOConfiguration.Config.MassOperationsMetaThread>) = map(from)

    override fun map(from: List<DTOConfiguration.Config.MassOperationsMetaThread>): Configuration.MetaThreadMassOperationsConfig {
        val threads = mutableListOf<Configuration.MetaThreadMassOperation>()
        // Created once per call and reused for every entry and for both views.
        val massOperationsMapper = DTOMassOperationsMapper()
        from.forEach { inputThread ->
            with(inputThread) {
                // return@forEach only moves on to the next entry; it does not leave map.
                if (uid.isEmpty()) {
                    return@forEach
                }
                threads.add(Configuration.MetaThreadMassOperation(
                        uid,
                        massOperationsMapper.map(DTOMassOperationsWithUnreadMapper(this)),
                        massOperationsMapper.map(DTOMassOperationsWithoutUnreadMapper(this))
                ))
            }
        }
        return Configuration.MetaThreadMassOperationsConfig(threads)
    }
}
