/*
 * Runs a social sign-up as a chain of commands in one group. RegSocialCmd is queued at
 * construction, and each finished step either queues the next one (RegCheckSocialCmd, then
 * CookieRequest) or ends the chain by setting the group result. On success the result is the
 * AuthorizeResult from the cookie step; otherwise it is a failure carrying the failing status.
 * accountData is shared by the steps, and the registration token is written into it before the
 * check step is queued.
 */
package ru.pelraro.registration.request

import android.content.Context

import ru.pelraro.auth.request.AuthorizeResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.registration.ui.AccountData

class SocialRegistrationCmd(
    private val context: Context,
    private val accountData: AccountData
) : TypedCommandGroup<Result<AuthorizeResult, CommandStatus<*>>>() {

    /**
     * Failure status used when the server's token response is not marked as checked.
     */
    class PHONE_REQUIRED_STATUS : CommandStatus.ERROR<Any?>()

    init {
        addCommand(RegSocialCmd(context, accountData))
    }

    /**
     * Lets the base class run the command, then branches on the command's type to queue the next
     * step or set the result; the status is always returned unchanged.
     */
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, executorSelector: ExecutorSelector): R {
        var status: R = super.onExecuteCommand(command, executorSelector)

        if (command is RegSocialCmd) {
            if (status is CommandStatus.OK<*>) {
                val response = (status as CommandStatus.OK<*>).data as RegServerIdRequest.TokenResponse
                if (response.isTokenChecked) {
                    // The check step receives this same accountData object, so the id is stored
                    // before that step is queued.
                    accountData.setId(response.regToken)
                    addCommand(RegCheckSocialCmd(context, accountData))
                } else {
                    setResult(Result.failure(PHONE_REQUIRED_STATUS()))
                }
            } else {
                setResult(Result.failure(status as CommandStatus<*>))
            }
        } else if (command is RegCheckSocialCmd) {
            if (status is CommandStatus.OK<*>) {
                val response = (status as CommandStatus.OK<*>).data as RegServerCookieRequest.Result
                val cookieUrl = response.cookieUrl
                if (!cookieUrl.isNullOrEmpty()) {
                    addCommand(CookieRequest(context, cookieUrl))
                } else {
                    // A missing or empty cookie URL fails with the OK status itself as the failure
                    // payload.
                    setResult(Result.failure(status as CommandStatus<*>))
                }
            } else {
                setResult(Result.failure(status as CommandStatus<*>))
            }
        } else if (command is CookieRequest) {
            if (status is CommandStatus.OK<*>) {
                val response = (status as CommandStatus.OK<*>).data as AuthorizeResult
                setResult(Result.success(response))
            } else {
                setResult(Result.failure(status as CommandStatus<*>))
            }
        }

        return status
    }
}
