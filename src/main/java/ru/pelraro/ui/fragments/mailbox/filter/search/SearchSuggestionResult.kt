/*
 * Holds the two suggestion lists shown by the search view: matching people and recent mailbox
 * searches.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion

data class SearchSuggestionResult(
    val peopleSuggestions: List<PeopleSearchSuggestion>,
    val recentSuggestions: List<RecentMailboxSearch>
)
