package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.DataManager

/**
 * A load that keeps its listener up to date until it is unsubscribed.
 */
interface UseCase<L> {

    fun subscribe(callback: DataManager.Callback<L>)

    fun unsubscribe()
}
