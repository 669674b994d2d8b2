/*
 * Creates the network sync command that loads a folder's messages and signals the matching content
 * change when it completes. Before building the command with SyncCommandBuilder's messages
 * command, createSyncCommand logs the fast-or-full request type to analytics. onCommandResult must
 * later get the same params and fastSync flag so the right notification is chosen.
 */
package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.StrategyEventEvaluator
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command

class MessagesInFolderNetworkLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : NetworkLoadStrategy<Long> {

    override fun createSyncCommand(params: LoadMailsParams<Long>, requestInitiator: RequestInitiator, fastSync: Boolean): SyncMailItemsCommand<*, *, *> {
        MailAppDependencies.analytics(context).sendMessageListEventAnalytics(StrategyEventEvaluator().describeRequest(fastSync))
        return SyncCommandBuilder.from(context).withRequestInitiator(requestInitiator).createSyncMessagesCommand(params)
    }

    /**
     * A fast sync notifies only the folder given by containerId. A full sync notifies the whole
     * account's message URI. The cmd argument is not used.
     */
    override fun onCommandResult(params: LoadMailsParams<Long>, cmd: Command<*, *>, fastSync: Boolean) {
        if (fastSync) {
            dataManager.notifyFolderChanged(params.containerId)
        } else {
            dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        }
    }
}
