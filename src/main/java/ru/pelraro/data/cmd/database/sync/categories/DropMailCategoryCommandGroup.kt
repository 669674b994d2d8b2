package ru.pelraro.data.cmd.database.sync.categories

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.SyncInfoCommandGroup
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command

/**
 * Takes a letter out of its category here, then records the drop for the server, with a filter for
 * its sender when addFilter is set.
 */
class DropMailCategoryCommandGroup(context: Context,
                                   mailboxContext: MailboxContext,
                                   private val mailId: String,
                                   private val addFilter: Boolean) :
        SyncInfoCommandGroup<ChangeMailCategorySyncInfo>(context, mailboxContext, SyncActionType.DROP_MAIL_CATEGORY) {

    init {
        addCommand(UpdateTransactionCategoryDbCmd(context, login, mailId, MailItemTransactionCategory.NO_CATEGORIES))
    }

    override fun onLocalResult(command: Command<*, *>, value: Any?) = UpdateTransactionCategoryDbCmd.isDone(command, value)

    override fun createSyncInfos() = listOf(ChangeMailCategorySyncInfo(login, mailId, null, addFilter, true))
}
