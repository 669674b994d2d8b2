/*
 * Contract for network list loaders: createSyncCommand builds the command for given params, and
 * onCommandResult handles its completion with those same params. ID is the containerId type.
 */
package ru.pelraro.logic.repository.strategy.network

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.mailbox.cmd.Command

interface NetworkLoadStrategy<ID> {

    fun createSyncCommand(params: LoadMailsParams<ID>, requestInitiator: RequestInitiator, fastSync: Boolean): SyncMailItemsCommand<*, *, *>

    fun onCommandResult(params: LoadMailsParams<ID>, cmd: Command<*, *>, fastSync: Boolean)
}
