/*
 * Holds a MailboxSearch for the base class to read through getSearch, and reports a user-started
 * search to the analytics obtained from a context.
 */
package ru.pelraro.ui.addressbook.base

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.impl.SearchAnalyticBase

class StartSearchAnalytic(private val mailboxSearch: MailboxSearch) : SearchAnalyticBase() {

    override fun getSearch(): MailboxSearch {
        return mailboxSearch
    }

    /**
     * Sends the six values inherited from SearchAnalyticBase in the order sendUserStartSearch
     * takes them.
     */
    fun sendStartSearchAnalytics(context: Context) {
        MailAppDependencies.analytics(context)
            .sendUserStartSearch(
                tab,
                unread,
                attach,
                date,
                folder,
                category
            )
    }
}
