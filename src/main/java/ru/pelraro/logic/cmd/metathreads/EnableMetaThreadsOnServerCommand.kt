/*
 * Runs two commands under the account's authorization. First the edit request posts the
 * meta_threads flag. Then, only if that returned OK, SyncLocalMetaThreadOptionCommand runs with
 * the login and the same flag. requestStatus keeps the edit request's status, so that once the
 * local step has run, setResult makes it the command's result instead of the local step's.
 */
package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Turns the account's meta threads on or off on the server (the user data's "meta_threads", which
 * GetUserDataCommand reads) and, once the server took it, stores the option here too. The result
 * is the server request's status.
 */
class EnableMetaThreadsOnServerCommand(private val context: Context, private val mailboxContext: MailboxContext,
                                       private val isEnable: Boolean) :
        AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

    private var requestStatus: Any? = null

    init {
        addCommand(MetaThreadsEditRequest(context, MetaThreadsEditRequest.Params(mailboxContext, isEnable)))
    }

    override fun <T> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T {
        val result = super.onExecuteCommand(command, selector)
        if (command is MetaThreadsEditRequest) {
            // The status is kept whether or not it is OK. When the request failed, no local step
            // is queued and the stored option stays as it was.
            requestStatus = result
            if (result is CommandStatus.OK<*>) {
                addCommand(SyncLocalMetaThreadOptionCommand(context,
                        SyncLocalMetaThreadOptionCommand.Params(MailboxContextUtil.getLogin(mailboxContext), isEnable)))
            }
        } else if (command is SyncLocalMetaThreadOptionCommand) {
            // This runs only after the local step, so requestStatus already holds the edit
            // request's status.
            setResult(requestStatus)
        }
        return result
    }

    @UrlPath(pathSegments = ["api", "v1", "user", "edit"])
    class MetaThreadsEditRequest(context: Context, params: Params) : PostServerRequest<MetaThreadsEditRequest.Params, Any?>(context, params) {

        /**
         * The response body is not read. The request's outcome lies in its status, and its data is
         * null.
         */
        override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

        /**
         * The params post meta_threads as a POST field, and they pass the login and folder state
         * from the mailbox context to the base server params.
         */
        class Params(mailboxContext: MailboxContext,
                     @field:Param(method = HttpMethod.POST, name = "meta_threads") val metaThreads: Boolean)
            : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))
    }
}
