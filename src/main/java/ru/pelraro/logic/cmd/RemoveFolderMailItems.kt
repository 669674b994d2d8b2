package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.serverapi.AuthorizedCommandImpl

/**
 * Empties the trash (or the spam folder) of the account on the server: deletes for good every
 * letter received there up to now. The group's result is the removal's status.
 */
class RemoveFolderMailItems(context: Context, mailboxContext: MailboxContext, folderId: Long) :
        AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

    init {
        val params = RemoveAllMessageCommand.Params(mailboxContext).withRemoveTime(System.currentTimeMillis())
        if (MailBoxFolder.isSpam(folderId)) {
            params.spamFolder()
        }
        addCommand(RemoveAllMessageCommand(context, params))
    }
}
