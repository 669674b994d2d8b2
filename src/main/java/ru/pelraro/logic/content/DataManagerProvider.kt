package ru.pelraro.logic.content

/**
 * Lets callers holding only this provider reach the DataManager.
 */
interface DataManagerProvider {

    val dataManager2: DataManager
}
