package ru.pelraro.config.storage

import android.util.Pair
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.Command

/**
 * The configurations kept on the device: loaded all or by type, and saved back.
 */
interface LocalConfigurationStorage : ConfigurationStorage {
    fun createLoadTypesCommand(types: List<ConfigurationType>): Command<*, *>

    fun createSaveCommand(configurations: List<Pair<ConfigurationType, DTORawConfiguration>>): Command<*, *>
}
