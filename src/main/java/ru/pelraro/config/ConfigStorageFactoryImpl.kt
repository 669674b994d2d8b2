/*
 * Builds each configuration storage from the one Context it holds, and every call creates a new
 * instance. The interface methods return the general storage types, while the public new* methods
 * give the concrete classes for callers that need them.
 */
package ru.pelraro.config

import android.content.Context
import ru.pelraro.config.storage.AssetsConfigurationStorage
import ru.pelraro.config.storage.ConfigurationStorage
import ru.pelraro.config.storage.LocalConfigurationStorage
import ru.pelraro.config.storage.LocalConfigurationStorageImpl
import ru.pelraro.config.storage.NetworkConfigurationStorageImpl

internal class ConfigStorageFactoryImpl(
    private val context: Context,
) : ConfigStorageFactory {
    override fun createAssetsStorage(): ConfigurationStorage = newAssetsStorage()

    override fun createNetworkStorage(params: ConfigStorageFactory.NetworkStorageParams): ConfigurationStorage = newNetworkStorage(params)

    override fun createLocalStorage(): LocalConfigurationStorage = newLocalStorage()

    fun newAssetsStorage(): AssetsConfigurationStorage = AssetsConfigurationStorage(context)

    fun newLocalStorage(): LocalConfigurationStorageImpl = LocalConfigurationStorageImpl(context)

    /**
     * Passes params through whole, and nothing in it is checked here.
     */
    fun newNetworkStorage(params: ConfigStorageFactory.NetworkStorageParams): NetworkConfigurationStorageImpl {
        return NetworkConfigurationStorageImpl(context, params)
    }
}
