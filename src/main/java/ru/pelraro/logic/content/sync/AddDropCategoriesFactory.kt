/*
 * Turns DropCategoryParams into a DropMailCategoryCommandGroup for the given context and mailbox.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.sync.categories.DropMailCategoryCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddDropCategoriesFactory : AddActionFactory<DropCategoryParams> {
    override fun createCommand(context: Context,
                               mailboxContext: MailboxContext,
                               params: DropCategoryParams): Command<*, *> {
        // Only the mail id and then the flag are passed; there is no category to name.
        return DropMailCategoryCommandGroup(context, mailboxContext, params.mailId, params.flag)
    }
}
