/*
 * Builds the command group that applies a folder mark change, passing the context, the mailbox
 * context and UpdateFolderMarkParams through unchanged.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams
import ru.pelraro.data.cmd.database.sync.folders.mark.ChangeFolderMarkCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeFolderMarkFactory : AddActionFactory<UpdateFolderMarkParams> {
    override fun createCommand(context: Context,
                               mailboxContext: MailboxContext,
                               params: UpdateFolderMarkParams): Command<*, *> {
        // A fresh command is built on every call; nothing is reused.
        return ChangeFolderMarkCommandGroup(context, mailboxContext, params)
    }
}
