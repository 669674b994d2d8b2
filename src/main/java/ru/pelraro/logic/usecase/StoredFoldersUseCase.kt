package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * The current account's folders as the data manager gives them (the stored ones, which it asks
 * the server for when it holds none), given again whenever the stored folders change.
 */
class StoredFoldersUseCase(private val dataManager: DataManager,
                           content: ObservableContent,
                           accessor: UseCaseAccessor)
    : FoldersObservingUseCase<LoadFoldersUseCase.Listener>(content, accessor), LoadFoldersUseCase {

    override fun load(holder: AccessCallBackHolder): DataManager.Call<LoadFoldersUseCase.Listener> {
        val folders = dataManager.getFolders(holder)
        return DataManager.Call { it.onFoldersUpdated(folders) }
    }
}
