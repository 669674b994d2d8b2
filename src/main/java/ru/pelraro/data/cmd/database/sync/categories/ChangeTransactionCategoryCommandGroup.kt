package ru.pelraro.data.cmd.database.sync.categories

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.SyncInfoCommandGroup
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command

/**
 * Puts a letter in a transaction category here, then records the change for the server, with a
 * filter for its sender when addFilter is set.
 */
class ChangeTransactionCategoryCommandGroup(context: Context,
                                            mailboxContext: MailboxContext,
                                            private val mailId: String,
                                            private val category: MailItemTransactionCategory,
                                            private val addFilter: Boolean) :
        SyncInfoCommandGroup<ChangeMailCategorySyncInfo>(context, mailboxContext, SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY) {

    init {
        addCommand(UpdateTransactionCategoryDbCmd(context, login, mailId, category))
    }

    override fun onLocalResult(command: Command<*, *>, value: Any?) = UpdateTransactionCategoryDbCmd.isDone(command, value)

    override fun createSyncInfos() = listOf(ChangeMailCategorySyncInfo(login, mailId, category.name, addFilter, false))
}
