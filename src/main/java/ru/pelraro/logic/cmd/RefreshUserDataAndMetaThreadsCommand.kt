package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl

/**
 * Loads the account's user data and stores its meta-threads flag as the account's local option.
 * The group's result is the user data request's status (its OK data is a GetUserDataCommand.Result),
 * also after the option is stored.
 */
class RefreshUserDataAndMetaThreadsCommand(private val context: Context, private val mailboxContext: MailboxContext) :
        AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

    private var userDataStatus: Any? = null

    init {
        addCommand(GetUserDataCommand(context, GetUserDataCommand.Params(mailboxContext)))
    }

    override fun <T> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T {
        val result = super.onExecuteCommand(command, selector)
        if (command is GetUserDataCommand) {
            userDataStatus = result
            val data = (result as? CommandStatus.OK<*>)?.data as? GetUserDataCommand.Result
            if (data != null) {
                addCommand(SyncLocalMetaThreadOptionCommand(context,
                        SyncLocalMetaThreadOptionCommand.Params(MailboxContextUtil.getLogin(mailboxContext), data.isMetaThreadsEnabled)))
            }
        } else if (command is SyncLocalMetaThreadOptionCommand) {
            setResult(userDataStatus)
        }
        return result
    }
}
