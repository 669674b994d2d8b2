/*
 * Factory for snooze changes: the id comes from the id field, and each createBuilder call returns
 * a new single-action builder using SyncSnoozeCommandCreator.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncSnoozeCommandCreator

class SyncSnoozeFactory : SyncActionsFactory<ChangeSnoozeSyncInfo>(ChangeSnoozeSyncInfo::class.java) {

    override fun extractId(param: ChangeSnoozeSyncInfo): Int {
        return param.id
    }

    override fun createBuilder(): PendingActionBuilder<ChangeSnoozeSyncInfo> {
        return SinglePendingActionBuilder(entityClass, idColumn, SyncSnoozeCommandCreator())
    }
}
