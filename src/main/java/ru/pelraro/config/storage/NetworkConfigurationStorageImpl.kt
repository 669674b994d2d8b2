/*
 * Supplies a configuration storage whose load command is a LoadConfigurationCommandGroup built
 * from the context and the network storage parameters; createLoadCommand delegates to
 * loadCommandGroup, so both return the same kind of group.
 */
package ru.pelraro.config.storage

import android.content.Context
import ru.pelraro.config.ConfigStorageFactory
import ru.pelraro.config.LoadConfigurationCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup

internal class NetworkConfigurationStorageImpl(
        private val context: Context,
        private val params: ConfigStorageFactory.NetworkStorageParams) : ConfigurationStorage {

    override fun createLoadCommand(): Command<*, *> {
        return loadCommandGroup()
    }

    fun loadCommandGroup(): CommandGroup {
        // Each call builds a new group, and the six params values are passed by position, so their
        // order must match LoadConfigurationCommandGroup.Params.
        return LoadConfigurationCommandGroup(context, LoadConfigurationCommandGroup.Params(
                params.configOutdatingCheckers,
                params.segments,
                params.behaviorName,
                params.currentOmicronConfigVersion,
                params.currentOmicronConfigHash,
                params.currentOmicronSegment))
    }
}
