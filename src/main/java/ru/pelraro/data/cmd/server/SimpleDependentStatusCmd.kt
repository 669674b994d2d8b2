package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.serverapi.DependentStatusCmd

/**
 * Runs one server command under the account's authorization; the group's result is that
 * command's status.
 */
class SimpleDependentStatusCmd<P, R>(context: Context, mailboxContext: MailboxContext,
                                     private val wrappedCommand: Command<P, R>)
    : DependentStatusCmd(context, wrappedCommand.javaClass, MailboxContextUtil.getLogin(mailboxContext),
        MailboxContextUtil.createFolderState(mailboxContext)) {

    init {
        addCommand(wrappedCommand)
    }

    fun getWrappedCommand(): Command<P, R> = wrappedCommand
}
