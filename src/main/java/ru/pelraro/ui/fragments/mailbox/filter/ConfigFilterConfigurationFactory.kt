package ru.pelraro.ui.fragments.mailbox.filter

import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration

/**
 * The filters of the mail list for a toolbar configuration: the folder itself (default), its
 * unread letters, its flagged letters and, as an extra filter, its letters with attachments
 * (the same three kinds that the virtual folders list over all folders).
 */
class ConfigFilterConfigurationFactory(private val toolbarConfiguration: ToolbarConfiguration) {

    fun createFilterConfigurationCreator(): FilterConfigurationCreator = object : FilterConfigurationCreator {
        override fun createFilters(): List<Filter> = listOf(
                Filter("all", 0, 0, AllSearch(), true, false),
                Filter("unread", R.string.mailbox_all_unread, 0, UnreadSearch(), false, false),
                Filter("flagged", R.string.mailbox_all_flagged, 0, FlaggedSearch(), false, false),
                Filter("with_attachments", R.string.mailbox_all_with_attachments, 0, WithAttachmentsSearch(), false, true))
    }

    private class AllSearch : Filter.SearchFactory {
        override fun createSearch(folder: MailBoxFolder): MailboxSearch =
                MailboxSearch.Builder().setSearchText("").setFolder(folder).build()
    }

    private class UnreadSearch : Filter.SearchFactory {
        override fun createSearch(folder: MailBoxFolder): MailboxSearch =
                MailboxSearch.Builder().setSearchText("").setFolder(folder).setUnread(true).build()
    }

    private class FlaggedSearch : Filter.SearchFactory {
        override fun createSearch(folder: MailBoxFolder): MailboxSearch =
                MailboxSearch.Builder().setSearchText("").setFolder(folder).setFlagged(true).build()
    }

    private class WithAttachmentsSearch : Filter.SearchFactory {
        override fun createSearch(folder: MailBoxFolder): MailboxSearch =
                MailboxSearch.Builder().setSearchText("").setFolder(folder).setWithAttachments().build()
    }
}
