package ru.pelraro.logic.cmd

import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailboxSearch

/**
 * Turns a search into a query of the cached mail headers: the account's items, in the search's
 * folder when it names one, with a word starting with each word of the search's text.
 */
class IndexMailboxSearchVisitor(private val login: String?) : MailboxSearch.Visitor {

    val queryBuilder = IndexQuery.Builder(CacheIndexField.ACCOUNT, login)

    override fun visit(search: MailboxSearch) {
        search.mailBoxFolder?.let { queryBuilder.equal(CacheIndexField.FOLDER_ID, it.id) }
        SearchLocalCommand.normalizeQuery(search.searchText).split(Regex("\\s+")).filter { it.isNotEmpty() }
                .forEach { queryBuilder.indexEqual(CacheIndexField.TEXT, it.lowercase()) }
    }
}
