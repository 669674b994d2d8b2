/*
 * Narrows VirtualConfig for mailbox searches: loading, reloading and receiving are inherited, and
 * only header info and decoration differ.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.ui.fragments.mailbox.MailsDecoration

class SearchConfig(context: Context, container: MailboxSearch, eventFactory: EventFactory)
    : VirtualConfig(context, container, eventFactory) {

    override fun getHeaderInfo(mailListItem: MailListItem<*>): HeaderInfo? = when (mailListItem) {
        is MailMessage -> {
            // Same as VirtualConfig except that the flag passed to withSearch is true rather than
            // false; items that are not messages still yield null.
            HeaderInfoBuilder.withSearch(HeaderInfoBuilder.fromMessage(mailListItem), getContainer(), true)
        }
        else -> null
    }

    override val decoration: MailsDecoration
        get() = MailsDecoration.initSearchDecoration()
}
