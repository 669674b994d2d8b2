/*
 * Abstracts creation of the three configuration storages, meaning bundled assets, network and
 * local, so callers obtain them through this interface.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.storage.ConfigurationStorage
import ru.pelraro.config.storage.LocalConfigurationStorage

internal interface ConfigStorageFactory {

    /**
     * Everything the network storage is built from: one outdating checker per configuration type,
     * the segments and behavior name, and the current omicron version, hash and segment, which may
     * be null.
     */
    data class NetworkStorageParams(
        val configOutdatingCheckers: Map<ConfigurationType, ConfigurationOutdatingChecker>,
        val segments: List<String>,
        val behaviorName: String,
        val currentOmicronConfigVersion: String?,
        val currentOmicronConfigHash: String?,
        val currentOmicronSegment: String?
    )

    fun createAssetsStorage(): ConfigurationStorage
    fun createNetworkStorage(params: NetworkStorageParams): ConfigurationStorage
    fun createLocalStorage(): LocalConfigurationStorage
}
