/*
 * Factory for folder mark changes: the id is read from the entity's id field, and each
 * createBuilder call returns a new single-action builder bound to FolderMarkCommandCreator.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.FolderMarkCommandCreator

class SyncChangeFolderMarkFactory : SyncActionsFactory<ChangeFolderMarkSyncInfo>(ChangeFolderMarkSyncInfo::class.java) {

    override fun extractId(param: ChangeFolderMarkSyncInfo): Int {
        return param.id
    }

    override fun createBuilder(): PendingActionBuilder<ChangeFolderMarkSyncInfo> {
        return SinglePendingActionBuilder(entityClass, idColumn, FolderMarkCommandCreator())
    }
}
