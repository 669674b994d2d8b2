/*
 * Declares the search screen's presenter requests for folders and suggestions, and the view
 * callbacks that display their results.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.data.entities.MailBoxFolder

class SearchMailsContract {
    interface Presenter {
        fun requestFolders()

        fun requestSearchSuggestions()
    }

    interface View {
        fun showFolders(folders: List<MailBoxFolder>)
        fun showSuggestions(result: SearchSuggestionResult)
    }
}
