/*
 * Virtual folder config for a filtered search; it differs only in a decoration that uses the
 * filter's own empty-text resource.
 */
package ru.pelraro.logic.folders

import android.content.Context

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.event.EventFactory
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.filter.Filter

class FilterConfig(private val filter: Filter, context: Context, container: MailboxSearch, eventFactory: EventFactory)
    : VirtualConfig(context, container, eventFactory) {
    override fun createDecoration() = MailsDecoration.initVirtualFolderDecoration(filter.emptyTextResId)
}
