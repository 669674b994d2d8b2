/*
 * Builds the command group that applies a folder move change, passing the context, the mailbox
 * context and UpdateFolderMoveParams through unchanged.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams
import ru.pelraro.data.cmd.database.sync.folders.move.ChangeFolderMoveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeFolderMoveFactory : AddActionFactory<UpdateFolderMoveParams> {
    override fun createCommand(context: Context,
                               mailboxContext: MailboxContext,
                               params: UpdateFolderMoveParams): Command<*, *> {
        // A fresh command is built on every call; nothing is reused.
        return ChangeFolderMoveCommandGroup(context, mailboxContext, params)
    }
}
