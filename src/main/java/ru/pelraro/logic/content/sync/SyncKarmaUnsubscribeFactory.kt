/*
 * Factory for KarmaUnsubscribeInfo entities: it reads the id field and builds a new single-action
 * builder around SyncKarmaUnsubscribeCreator on every createBuilder call.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.logic.cmd.sync.base.creators.SyncKarmaUnsubscribeCreator

class SyncKarmaUnsubscribeFactory : SyncActionsFactory<KarmaUnsubscribeInfo>(KarmaUnsubscribeInfo::class.java) {
    override fun extractId(param: KarmaUnsubscribeInfo): Int {
        return param.id
    }

    override fun createBuilder(): PendingActionBuilder<KarmaUnsubscribeInfo> {
        return SinglePendingActionBuilder(entityClass, idColumn, SyncKarmaUnsubscribeCreator())
    }
}
