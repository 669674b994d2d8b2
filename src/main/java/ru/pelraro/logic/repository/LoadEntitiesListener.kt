/*
 * Callback that receives a folder's loaded data, whether more is available, and the list state.
 */
package ru.pelraro.logic.repository

import ru.pelraro.logic.content.MailItemListState

interface LoadEntitiesListener<in R> {
    fun onEntitiesLoaded(folderId: Long, data: R, moreAvailable: Boolean, state: MailItemListState)
}
