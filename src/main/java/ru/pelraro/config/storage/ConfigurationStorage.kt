package ru.pelraro.config.storage

import ru.pelraro.mailbox.cmd.Command

/**
 * A place configurations are loaded from; the command's result is a LoadConfigurationResult.
 */
interface ConfigurationStorage {
    fun createLoadCommand(): Command<*, *>
}
