/*
 * Exposes the configuration shipped inside the app through the same storage interface as the other
 * sources.
 */
package ru.pelraro.config.storage

import android.content.Context
import ru.pelraro.config.LoadEtalonConfigurationCommandGroup
import ru.pelraro.mailbox.cmd.Command

/**
 * The etalon configuration bundled with the app.
 */
internal class AssetsConfigurationStorage(private val context: Context) : ConfigurationStorage {

    /**
     * Each call builds a new command group, and nothing is cached between loads.
     */
    override fun createLoadCommand(): Command<*, *> = LoadEtalonConfigurationCommandGroup(context)
}
