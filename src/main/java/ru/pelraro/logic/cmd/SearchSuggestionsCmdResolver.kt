package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion

/**
 * What a search suggestions load found: people and recent searches to offer.
 */
interface SearchSuggestionsCmdResolver {

    val peopleSuggestions: List<PeopleSearchSuggestion>

    val recentSearchesSuggestions: List<RecentMailboxSearch>
}
