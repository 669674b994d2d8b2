/*
 * Loads a Configuration asynchronously, delivered as a future of its command status.
 */
package ru.pelraro.config

import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

internal interface ActualConfigurationLoader {
    fun loadConfiguration(): ObservableFuture<CommandStatus<Configuration>>
}
