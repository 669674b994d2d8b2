/*
 * Specialises the base access checker so that the container id is read as a folder id and checked
 * as a folder before the check runs.
 */
package ru.pelraro.logic.repository.strategy.access

import android.content.Context

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.PendingAccessChecker

class FolderLoadAccessChecker @JvmOverloads constructor(
        context : Context,
        dataManager: DataManager) : BaseLoadAccessChecker<Any?>(context, dataManager) {

    override fun prepareChecker(accessChecker: PendingAccessChecker,
                                              id: Any?) {
        // The id must be a Number, and a null or non-numeric id makes the cast throw; an Int 7
        // becomes 7L.
        prepareFolderChecker(accessChecker, (id as Number).toLong())
    }

    fun prepareFolderChecker(accessChecker: PendingAccessChecker,
                             folderId: Long) {
        accessChecker.checkFolder(folderId)
    }
}
