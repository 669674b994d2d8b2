package ru.pelraro.logic.cmd

import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion

/**
 * No suggestions: what a failed suggestions load offers.
 */
class EmptySearchSuggestions : SearchSuggestionsCmdResolver {

    override val peopleSuggestions: List<PeopleSearchSuggestion> = emptyList()

    override val recentSearchesSuggestions: List<RecentMailboxSearch> = emptyList()
}
