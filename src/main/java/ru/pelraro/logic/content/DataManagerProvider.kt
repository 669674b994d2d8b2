/*
 * Exposes a DataManager; dataManager2 returns that same instance unless overridden.
 */
package ru.pelraro.logic.content

interface DataManagerProvider {

    val dataManager: DataManager

    val dataManager2: DataManager
        get() = dataManager
}
