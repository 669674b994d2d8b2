package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxSearch

/**
 * Reports a finished search: whether the server found anything, which field the text was
 * searched in, and which conditions (unread, attachments, dates, folder, category) were set.
 */
class SearchResultAnalytic(private val search: MailboxSearch) {

    fun sendAnalytics(context: Context) {
        MailAppDependencies.analytics(context).sendMailboxSearchResultAnalytics(
                search.serverItemsCount > 0,
                searchedField(),
                search.unread == true,
                search.withAttachments == true,
                dateKind(),
                search.mailBoxFolder != null,
                search.transactionCategory?.toString() ?: "none")
    }

    private fun dateKind(): String = when {
        search.beginDate != null && search.endDate != null -> "period"
        search.beginDate != null -> "begin"
        search.endDate != null -> "end"
        else -> "none"
    }

    private fun searchedField(): String = when {
        !search.from.isNullOrEmpty() -> "from"
        !search.to.isNullOrEmpty() -> "to"
        !search.subject.isNullOrEmpty() -> "subject"
        else -> "all"
    }
}
