/*
 * Factory for folder move changes: the id comes from the entity's id field, and every
 * createBuilder call yields a new single-action builder using FolderMoveCommandCreator.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderMoveCommandCreator

class SyncChangeFolderMoveFactory : SyncActionsFactory<ChangeFolderMoveSyncInfo>(ChangeFolderMoveSyncInfo::class.java) {

    override fun extractId(param: ChangeFolderMoveSyncInfo): Int {
        return param.id
    }

    override fun createBuilder(): PendingActionBuilder<ChangeFolderMoveSyncInfo> {
        return SinglePendingActionBuilder(entityClass, idColumn, FolderMoveCommandCreator())
    }
}
