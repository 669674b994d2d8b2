package ru.pelraro.logic.cmd

import java.util.Calendar
import java.util.Date
import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailboxSearch

/**
 * Turns a search into a query of the cached mail headers: the account's items, in the search's
 * folder when it names one, with a word starting with each word of the search's text (of its
 * sender, recipients or subject for a search by those), dated within its period's days and with
 * the marks it asks for (unread, flagged, with attachments) and in its transaction category.
 */
class IndexMailboxSearchVisitor(private val login: String?) : MailboxSearch.Visitor {

    val queryBuilder = IndexQuery.Builder(CacheIndexField.ACCOUNT, login)

    override fun visit(search: MailboxSearch) {
        search.mailBoxFolder?.let { queryBuilder.equal(CacheIndexField.FOLDER_ID, it.id) }
        when {
            search.from != null -> words(CacheIndexField.FROM, search.from)
            search.to != null -> words(CacheIndexField.TO, search.to)
            search.subject != null -> words(CacheIndexField.SUBJECT, search.subject)
            else -> words(CacheIndexField.TEXT, search.searchText)
        }
        search.unread?.let { queryBuilder.equal(CacheIndexField.UNREAD, it) }
        search.flagged?.let { queryBuilder.equal(CacheIndexField.FLAGGED, it) }
        search.withAttachments?.let { queryBuilder.equal(CacheIndexField.HAS_ATTACH, it) }
        search.transactionCategory?.let { queryBuilder.equal(CacheIndexField.CATEGORY, it) }
        if (search.beginDate != null || search.endDate != null) {
            queryBuilder.range(CacheIndexField.DATE, search.beginDate?.date ?: Date(0),
                    search.endDate?.date?.let { endOfDay(it) } ?: Date(Long.MAX_VALUE))
        }
    }

    private fun words(field: CacheIndexField, text: String) {
        SearchLocalCommand.normalizeQuery(text).split(Regex("\\s+")).filter { it.isNotEmpty() }
                .forEach { queryBuilder.indexEqual(field, it.lowercase()) }
    }

    private fun endOfDay(day: Date): Date = Calendar.getInstance().run {
        time = day
        add(Calendar.DAY_OF_MONTH, 1)
        Date(timeInMillis - 1)
    }
}
