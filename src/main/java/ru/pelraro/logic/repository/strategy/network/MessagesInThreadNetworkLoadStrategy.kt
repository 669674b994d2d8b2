/*
 * Builds the sync command that loads the messages of one thread, keyed by a String thread id, and
 * announces the change once it completes. createSyncCommand records the fast-or-full request type
 * in analytics, then asks SyncCommandBuilder for the thread-messages command. onCommandResult is
 * then called with the same params to notify observers.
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

class MessagesInThreadNetworkLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : NetworkLoadStrategy<String> {

    override fun createSyncCommand(params: LoadMailsParams<String>, requestInitiator: RequestInitiator, fastSync: Boolean): SyncMailItemsCommand<*, *, *> {
        MailAppDependencies.analytics(context).sendMessageListEventAnalytics(StrategyEventEvaluator().describeRequest(fastSync))
        return SyncCommandBuilder.from(context).withRequestInitiator(requestInitiator).createSyncThreadMessagesCommand(params)
    }

    /**
     * Both branches send the same account-wide message URI notification, so the fastSync flag does
     * not change what observers receive. The command's result is never read, so a failed sync
     * still triggers the notification.
     */
    override fun onCommandResult(params: LoadMailsParams<String>, cmd: Command<*, *>, fastSync: Boolean) {
        if (fastSync) {
            // Here containerId is a String thread id, so fast sync notifies the account's message URI
            // instead of a folder notification. A full sync notifies the account's message URI.
            dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        } else {
            dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
        }
    }
}
