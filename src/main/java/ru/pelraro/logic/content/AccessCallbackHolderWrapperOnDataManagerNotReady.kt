/*
 * Adds a data-manager-not-ready callback that runs on the main dispatcher, like the wrapper's
 * other callbacks.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccessCallbackHolderWrapper.onDataManagerNotReady(dataManager: DataManager) {
    withContext(Dispatchers.Main) {
        holder.onDataManagerNotReady(dataManager)
    }
}
