/*
 * Loads folder lists and search suggestions and publishes each result through its own data channel
 * for observers. Folders are read through the accessor. Suggestions run on an IoExecutor attached
 * to this interactor's scope, which supplies the general and network error handlers used to filter
 * the result.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.cmd.EmptySearchSuggestions
import ru.pelraro.logic.cmd.SearchSuggestionsCmdResolver
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

class SearchMailsInteractor(private val accessor: InteractorAccessor,
                            val dataManager: DataManager) : Interactor() {

    private val executor = IoExecutor(accessor, dataManager)

    init {
        // The executor is attached to this interactor's scope before any request can run through
        // it.
        executor.attachScope(scope)
    }

    val foldersChannel = dataChannel<List<MailBoxFolder>>()

    val suggestionsChannel = dataChannel<SearchSuggestionResult>()

    fun requestFolders() {
        accessor.access {
            val data = dataManager.getFolderList(it)
            foldersChannel.value = data
        }
    }

    fun requestSearchSuggestion() {
        executor.execute { errorHandler, networkErrorHandler ->
            val ref = dataManager.loadSearchSuggestions()
            val result = ref.future.await()
            val cmd = ref.command
            // The result passes the general error interceptor, then the network interceptor given
            // the command. The final map uses the command's suggestions only if the value is a
            // SearchSuggestionsCmdResolver and the command status is OK; otherwise it uses
            // EmptySearchSuggestions.
            val safeResult = InterceptorDelegate.of(result).intercept(ErrorInterceptor(errorHandler))
                .mapWithInterceptor(NetworkInterceptor(networkErrorHandler, cmd))
                .map { if(it is SearchSuggestionsCmdResolver && cmd.result is CommandStatus.OK<*>) cmd as SearchSuggestionsCmdResolver else EmptySearchSuggestions() }
            val resolver = safeResult.value
            // The resolver's recentSearchesSuggestions fill the result's recentSuggestions field.
            suggestionsChannel.value = SearchSuggestionResult(resolver.peopleSuggestions, resolver.recentSearchesSuggestions)
        }
    }
}
