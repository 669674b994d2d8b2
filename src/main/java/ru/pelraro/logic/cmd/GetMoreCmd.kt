package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.serverapi.AuthorizedCommandImpl

/**
 * Loads the next page of a list: the stored page is read first, then the sync asks the server for
 * more. The sync's status is the result (with its check-new holder when it succeeded), and an
 * authorization failure is handled as for any authorized command.
 */
class GetMoreCmd(context: Context, mailboxContext: MailboxContext, localCommand: Command<*, *>, syncCommand: Command<*, *>)
    : AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

    init {
        addCommand(localCommand)
        addCommand(syncCommand)
    }
}
