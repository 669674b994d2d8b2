package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SaveAddressBookContactsCommand
import ru.pelraro.data.contact.Contact
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Loads the account's address book from the server (AddressBookContactsRequest) and keeps it in
 * the contacts base (SaveAddressBookContactsCommand), where the address book screens and the
 * address suggestions read it. The result is OK with the contacts kept, else the failed step's
 * status.
 */
class SyncAddressBookCommand(private val context: Context, mailboxContext: MailboxContext) :
        AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

    private val login = MailboxContextUtil.getLogin(mailboxContext)

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        addCommand(AddressBookContactsRequest(context, ServerCommandEmailParams(login, MailboxContextUtil.createFolderState(mailboxContext))))
    }

    override fun <T : Any?> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T {
        val status = super.onExecuteCommand(command, selector)
        if (command is AddressBookContactsRequest) {
            @Suppress("UNCHECKED_CAST")
            val contacts = (status as? CommandStatus.OK<*>)?.data as? List<Contact>
            if (contacts != null) {
                addCommand(SaveAddressBookContactsCommand(context, SaveAddressBookContactsCommand.Params(login, contacts)))
            } else {
                result = status
            }
        } else if (command is SaveAddressBookContactsCommand) {
            val response = status as? AsyncDbHandler.CommonResponse<*, *>
            result = if (response == null || response.isFailed) CommandStatus.ERROR<Any>() else CommandStatus.OK<Any>(response.count)
        }
        return status
    }
}
