/*
 * Builds the server search command and, after it runs, stores the server's match count and sends
 * search analytics. Unlike the folder and thread strategies, it sends no list-event analytics
 * before building the command. It also ignores fastSync in both methods.
 */
package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.SearchResultAnalytic
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

class SearchNetworkLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : NetworkLoadStrategy<MailboxSearch> {

    override fun createSyncCommand(params: LoadMailsParams<MailboxSearch>, requestInitiator: RequestInitiator, fastSync: Boolean): SyncMailItemsCommand<*, *, *> {
        return SyncCommandBuilder.from(context).withRequestInitiator(requestInitiator).createSyncSearchCommand(params)
    }

    override fun onCommandResult(params: LoadMailsParams<MailboxSearch>, cmd: Command<*, *>, fastSync: Boolean) {
        // Only an OK result is read. Its data must be a ResultCheckNewHolder whose first item is
        // the MailboxSearch returned by the server, or the casts fail.
        if (cmd.result is CommandStatus.OK<*>) {
            val search = ((cmd.result as CommandStatus.OK<*>).data as CheckNewBase.ResultCheckNewHolder<*, *>).getItems()[0] as MailboxSearch
            // Copies the server count onto the search object held in params, so any holder of that
            // same object sees the server total.
            params.containerId.serverItemsCount = search.serverItemsCount
            SearchResultAnalytic(search).sendAnalytics(context)
        }
        // The search timer is stopped and the account's message URI is notified whatever the
        // command result was.
        PerformanceMonitor.getInstance(context).getSearchTimer().stop()

        dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
    }
}
