/*
 * Turns ChangeMailCategoryParams into a ChangeTransactionCategoryCommandGroup for the given
 * context and mailbox.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.sync.categories.ChangeTransactionCategoryCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeTransactionsCategoriesFactory : AddActionFactory<ChangeMailCategoryParams> {
    override fun createCommand(context: Context,
                               mailboxContext: MailboxContext,
                               params: ChangeMailCategoryParams): Command<*, *> {
        // Passed as mail id, category, flag, while the params declare category, flag, mail id.
        return ChangeTransactionCategoryCommandGroup(context, mailboxContext, params.mailId, params.category, params.flag)
    }
}
