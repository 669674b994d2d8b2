/*
 * Runs a local search through SearchLocalCommand, keyed by a MailboxSearch. After the command
 * finishes, onResult records how many items were found, stops search timing and signals that the
 * account's messages changed. Only message dir/item types are declared.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

class SearchDatabaseLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : DatabaseLoadStrategy<MailboxSearch> {

    override fun createCommand(params: LoadMailsParams<MailboxSearch>): Command<*, *> = SearchLocalCommand(context, params)

    override fun onResult(params: LoadMailsParams<MailboxSearch>, result: Any) {
        // Any result that is not a CommonResponse throws ClassCastException before the tracker
        // stops. On a failed response the search keeps its previous loadedItemsCount.
        with(result as AsyncDbHandler.CommonResponse<*, *>) {
            if (!isFailed) {
                params.containerId.loadedItemsCount = count
            }
        }
        // This step and the notification run whether or not the search failed.
        PerformanceMonitor.getInstance(context).searchTracker.stop()
        dataManager.notifyResourceChanged(MailMessage.getContentUri(params.account))
    }

    override fun getContentTypes() = arrayOf("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message")
}
