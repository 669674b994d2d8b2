/*
 * Connects the search view to a SearchMailsInteractor obtained through InteractorObtainer, with a
 * factory for creating one. Observers registered in init forward folders and suggestions from the
 * interactor's channels to the view. Suggestion requests are skipped when the SEARCH_SUGGESTIONS
 * feature is off.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

class SearchMailsPresenter(
    val view: SearchMailsContract.View,
    interactorObtainer: InteractorObtainer,
    accessor: InteractorAccessor,
    val dataManager: DataManager
) : SearchMailsContract.Presenter {


    private val interactor = interactorObtainer.get(SearchMailsInteractor::class.java) { SearchMailsInteractor(accessor, dataManager) }

    init {
        interactor.foldersChannel.observe { data ->
            view.showFolders(data)
        }
        interactor.suggestionsChannel.observe { view.showSuggestions(it) }
    }

    override fun requestFolders() {
        interactor.requestFolders()
    }

    override fun requestSearchSuggestions() {
        // With the feature disabled, no suggestion load starts.
        if (dataManager.isFeatureEnabled(MailFeature.SEARCH_SUGGESTIONS)) {
            interactor.requestSearchSuggestion()
        }
    }

}
