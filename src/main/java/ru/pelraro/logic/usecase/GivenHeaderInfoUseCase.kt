package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo

/**
 * The header of the letter the screen was opened with, handed to each subscriber.
 */
class GivenHeaderInfoUseCase(private val headerInfo: HeaderInfo) : LoadHeaderInfoUseCase {

    override fun subscribe(callback: DataManager.Callback<LoadHeaderInfoUseCase.Listener>) {
        callback.handle(DataManager.Call { it.onHeaderInfoLoaded(headerInfo) })
    }

    override fun unsubscribe() {
    }
}
