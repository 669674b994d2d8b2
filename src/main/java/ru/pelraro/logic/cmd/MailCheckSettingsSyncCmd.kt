package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.InsertUserProfileDataCommand
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailapp.service.profilesharing.UserProfileData
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl

/**
 * The periodic refresh of an account's user data (the refresh that the account settings screen
 * runs for the accounts of cloudStockOnlyFeature): loads the user data from the server and keeps
 * the account's profile row (name, surname, phone, avatar) in step with it. The group's result is
 * the result of its last command.
 */
class MailCheckSettingsSyncCmd(private val context: Context, private val mailboxContext: MailboxContext) :
        AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

    init {
        addCommand(GetUserDataCommand(context, GetUserDataCommand.Params(mailboxContext)))
    }

    override fun <T> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T {
        val result = super.onExecuteCommand(command, selector)
        if (command is GetUserDataCommand && result is CommandStatus.OK<*>) {
            val data = result.data as? GetUserDataCommand.Result
            if (data != null) {
                // The birthday comes as text; the row keeps its "not set" value for it.
                val profileData = UserProfileData(MailboxContextUtil.getLogin(mailboxContext), data.firstName,
                        data.lastName, Long.MIN_VALUE, data.phone, false)
                profileData.setAvatar(data.avatarUrl)
                addCommand(InsertUserProfileDataCommand(context, profileData))
            }
        }
        return result
    }
}
