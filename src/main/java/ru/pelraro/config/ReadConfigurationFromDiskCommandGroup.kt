/*
 * Reads the requested configuration types from their files in internal storage, with all reads
 * queued as simultaneous commands. combineResults then merges what was read into a single
 * LoadConfigurationResult. By default SETTINGS, RB and OMICRON are loaded.
 */
package ru.pelraro.config

import android.content.Context

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.BaseSimultaneousCommandGroup
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ResultHolder
import ru.pelraro.util.DirectoryRepository

class ReadConfigurationFromDiskCommandGroup @JvmOverloads constructor(context: Context, typesToLoad: List<ConfigurationType> = listOf(ConfigurationType.SETTINGS, ConfigurationType.RB, ConfigurationType.OMICRON)) : BaseSimultaneousCommandGroup() {

    /**
     * Maps each file path back to its type, because each read command carries only its path as
     * params.
     */
    private val typeByPath: MutableMap<String, ConfigurationType> = HashMap(3)

    init {
            for (config in typesToLoad) {
                val path = resolveFilePath(context, config)
                typeByPath[path] = config
                addSimultaneousCommand(ReadConfigurationFromDiskCommand(context, path))
            }
        }

    override fun combineResults(commandsResults: MutableMap<Command<*, *>, ResultHolder>?): Any {
        // The !! means a null map throws here instead of producing an empty result.
        return buildResult(commandsResults!!)
    }

    private fun resolveFilePath(context: Context, config: ConfigurationType): String {
        return DirectoryRepository.from(context).resolveInternalPath(config.fileName)
    }

    protected fun buildResult(commandsResults: Map<Command<*, *>, ResultHolder>): LoadConfigurationResult {
        val result = LoadConfigurationResult()
        commandsResults.forEach { (cmd, res) ->
            val path = (cmd as ReadConfigurationFromDiskCommand).params
            val type = typeByPath[path]
            val data = res.getResult()
            // Any other result, including null, is skipped, so that type is simply absent from the
            // returned result.
            when (data) {
                is DTORawConfiguration -> result.put(type, data)
            }
        }
        return result
    }
}
