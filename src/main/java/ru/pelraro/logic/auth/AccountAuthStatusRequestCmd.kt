/*
 * Requests push-auth info for each given mailbox profile as one command group and collects, per
 * login, whether the account uses password, SMS or is unsupported.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.auth.request.AuthType
import ru.pelraro.auth.request.PushAuthInfoRequest
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.ServerCommandBase

class AccountAuthStatusRequestCmd(profileList: List<MailboxProfile>, context: Context) : CommandGroup() {
    private val accountAuthTypes: LinkedHashMap<String, AccountAuthType> = LinkedHashMap()

    init {
        for (profile in profileList) {
            addCommand(PushAuthInfoRequest(context, PushAuthInfoRequest.Params(profile.login)))
        }

        // The map is registered as the result while still empty; entries appear as each child
        // command finishes.
        setResult(accountAuthTypes)
    }

    override fun <R> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R {
        val result = super.onExecuteCommand(command, selector)

        val params = (command as PushAuthInfoRequest).params
        val login = params.login

        // Defaults to unsupported, so a non-OK, unsuccessful or unsupported reply leaves this
        // value; a repeated login overwrites its earlier entry.
        accountAuthTypes[login] = AccountAuthType.ACCOUNT_UNSUPPORTED

        if (ServerCommandBase.statusOK(result)) {
            //access data from result in case of OK status
            val okResult = (result as CommandStatus.OK<*>).data as PushAuthInfoRequest.Result
            if (okResult.isSuccessful() && okResult.isSupported()) {
                // Any auth type other than PASSWORD maps to SMS.
                accountAuthTypes[login] = if (okResult.authType == AuthType.PASSWORD) AccountAuthType.PASSWORD else AccountAuthType.SMS
            }
        }

        return result
    }
}
