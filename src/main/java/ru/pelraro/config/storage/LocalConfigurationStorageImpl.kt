/*
 * Implements local configuration storage with command groups over the app context: reading from
 * disk, either all types or the given ones, and writing configurations back. Each method only
 * builds a new command, and nothing happens until the caller runs it.
 */
package ru.pelraro.config.storage

import android.content.Context
import android.util.Pair
import ru.pelraro.config.ReadConfigurationFromDiskCommandGroup
import ru.pelraro.config.UpdateConfigurationCommandGroup
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.Command

internal class LocalConfigurationStorageImpl(private val context: Context) : LocalConfigurationStorage {

    override fun createLoadCommand(): Command<*, *> = ReadConfigurationFromDiskCommandGroup(context)

    /**
     * Uses the same disk read as a full load, limited to the listed types.
     */
    override fun createLoadTypesCommand(types: List<ConfigurationType>): Command<*, *> =
        ReadConfigurationFromDiskCommandGroup(context, types)

    /**
     * Hands the pairs to the update command as given, keeping their order and any repeated types.
     */
    override fun createSaveCommand(configurations: List<Pair<ConfigurationType, DTORawConfiguration>>): Command<*, *> =
        UpdateConfigurationCommandGroup(context, configurations)
}
