package ru.pelraro.logic.usecase

import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * The mail list's counter: the unread letters of the current folder, counted again whenever the
 * stored folders change.
 */
class FolderCounterUseCase(private val dataManager: DataManager,
                           content: ObservableContent,
                           accessor: UseCaseAccessor)
    : FoldersObservingUseCase<CalculateCounterUseCase.Listener>(content, accessor), CalculateCounterUseCase {

    override fun load(holder: AccessCallBackHolder): DataManager.Call<CalculateCounterUseCase.Listener> {
        val counters = CalculateCounterUseCase.Counters(dataManager.getUnreadCount(holder, dataManager.currentFolderId))
        return DataManager.Call { it.onCountersChanged(counters) }
    }
}
