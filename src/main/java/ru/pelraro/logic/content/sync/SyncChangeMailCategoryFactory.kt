/*
 * Factory for mail category changes: the id is taken from the entity's id field, and each
 * createBuilder call produces a new single-action builder with MailCategoryCommandCreator.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.cmd.sync.base.creators.MailCategoryCommandCreator

class SyncChangeMailCategoryFactory : SyncActionsFactory<ChangeMailCategorySyncInfo>(ChangeMailCategorySyncInfo::class.java) {

    override fun extractId(param: ChangeMailCategorySyncInfo): Int {
        return param.id
    }

    override fun createBuilder(): PendingActionBuilder<ChangeMailCategorySyncInfo> {
        return SinglePendingActionBuilder(entityClass, idColumn, MailCategoryCommandCreator())
    }
}
