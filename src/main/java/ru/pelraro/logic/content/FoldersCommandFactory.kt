package ru.pelraro.logic.content

import android.content.Context
import ru.pelraro.data.cmd.server.DirectoriesListRequest
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Makes the server request for the folder list of a mailbox; its OK result carries a
 * FolderContainer.
 */
class FoldersCommandFactory {

    fun create(context: Context, mailboxContext: MailboxContext): Command<*, *> =
            DirectoriesListRequest(context, ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext),
                    MailboxContextUtil.createFolderState(mailboxContext)))
}
