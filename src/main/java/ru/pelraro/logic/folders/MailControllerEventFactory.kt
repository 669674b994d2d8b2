/*
 * Picks the list config for a folder and filter. The checks run in a fixed priority: virtual
 * folder, then a non-default filter, then the common-list feature, then thread mode. A plain
 * message list is the fallback.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils
import ru.pelraro.ui.fragments.settings.SettingsActivity
import ru.pelraro.utils.Locator

class MailControllerEventFactory(
        private val context: Context,
        private val folder: MailBoxFolder,
        private val filter: Filter,
        private val dataManager: DataManager) : ControllerEventFactory {

    /**
     * Looked up once from the context's locator and shared by every config this factory creates.
     */
    private val eventFactory = Locator.from(context).locate(EventFactory::class.java)

    fun createControllerConfig(): ControllerConfig<*> {
        // Order matters: a virtual folder ignores the filter, and a non-default filter takes
        // precedence over both the common list and thread mode.
        return if (MailBoxFolder.isVirtual(folder)) {
            VirtualConfig(context, MailboxSearch.createSearchForVirtualFolder(folder.id), eventFactory)
        } else if (!FilterUtils.isDefaultFilter(filter)) {
            FilterConfig(filter, context, filter.searchFactory.createSearch(folder), eventFactory)
        } else if (isCommonListEnabled()) {
            CommonListConfig(context, folder.id, eventFactory)
        } else if (isThreadModeEnabled(folder.id)) {
            ThreadConfig(context, folder.id, eventFactory)
        } else {
            MessageConfig(context, folder.id, eventFactory)
        }
    }

    private fun isCommonListEnabled() =
            dataManager.isFeatureEnabled(dataManager.getMailboxContext(), MailFeature.COMMON_MAIL_LIST, context)

    private fun isThreadModeEnabled(folderId: Long) =
            SettingsActivity.isThreadsEnabled(context) && MailBoxFolder.isThreadEnabled(folderId)
}
