/*
 * Runs one force-logout query per given profile as a command group and acts on each answer as it
 * comes back. onExecuteCommand wraps the group's normal execution. When a query returns OK with
 * data true, the account built from the command's login and the fixed account type is removed
 * through the account manager wrapper. Any other outcome, including an error or false, leaves the
 * account in place, and the result is passed on unchanged.
 */
package ru.pelraro.data.cmd.imap

import android.accounts.Account
import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Asks the server, for each signed-in account, whether it must be signed out; an account the
 * server signs out is removed from the device.
 */
class CheckForceLogoutCmdGroup(private val context: Context, profiles: List<MailboxProfile>) : CommandGroup() {

    init {
        // Each query carries only the profile's login; the folder state is null.
        profiles.forEach { addCommand(CheckForceLogoutCommand(context, ServerCommandEmailParams(it.login, null))) }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val result = super.onExecuteCommand(command, selector)
        // Only a CheckForceLogoutCommand whose status is OK and whose data is exactly true leads
        // to removal; comparing with == true also turns away null data.
        if (command is CheckForceLogoutCommand && NetworkCommand.statusOK(result)
                && (result as CommandStatus.OK<*>).data == true) {
            // The other two arguments are null, so the group neither waits for the removal nor
            // looks at its outcome.
            Authenticator.getAccountManagerWrapper(context)
                    .removeAccount(Account(command.params.login, ACCOUNT_TYPE), null, null)
        }
        return result
    }

    @UrlPath(pathSegments = ["api", "v1", "user", "force_logout"])
    class CheckForceLogoutCommand(context: Context, params: ServerCommandEmailParams)
        : GetServerRequest<ServerCommandEmailParams, Boolean>(context, params) {

        override fun onPostExecuteRequest(response: NetworkCommand.Response): Boolean {
            try {
                // optBoolean gives false when the body lacks force_logout, so a missing flag keeps
                // the account. A missing body or invalid JSON becomes a PostExecuteException.
                return JSONObject(response.respString).getJSONObject("body").optBoolean("force_logout")
            } catch (e: JSONException) {
                throw NetworkCommand.PostExecuteException(e)
            }
        }
    }

    companion object {
        private const val ACCOUNT_TYPE = "com.my.mail"
    }
}
