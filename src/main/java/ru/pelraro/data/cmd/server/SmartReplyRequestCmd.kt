/*
 * Works as a two-step group. The Request is queued at construction, and onExecuteCommand queues
 * the save only after the request returns an OK status whose data is a list. The replies are kept
 * in a field between the two steps so the save's completion can publish them. The result starts as
 * a failure and changes only when the save returns a non-null value, so any earlier stop leaves it
 * failed.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.database.SaveSmartReplyCommand
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.TypedCommandGroup
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams

/**
 * Asks the server for the smart replies of one message and stores them; the group's result is a
 * [Result.Success] with the stored replies, or a [Result.Failure] when the request or the save
 * fails.
 */
class SmartReplyRequestCmd(
    private val context: Context,
    mailboxContext: MailboxContext,
    val msgId: String
) : TypedCommandGroup<Result<List<SmartReply>, Unit>>() {

    /**
     * Set from the request's data just before the save is queued, and read only after the save has
     * returned.
     */
    private var replies: List<SmartReply> = emptyList()

    init {
        setResult(Result.unitFailure())
        addCommand(Request(context, Request.Params(mailboxContext, msgId)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val result = super.onExecuteCommand(command, selector)
        when (command) {
            is Request -> {
                // Any status other than OK, or an OK whose data is not a list, queues nothing
                // more, so the group ends with its initial failure. An empty list is still saved
                // and ends as a success with no replies.
                val loaded = (result as? CommandStatus.OK<*>)?.data as? List<SmartReply>
                if (loaded != null) {
                    replies = loaded
                    addCommand(SaveSmartReplyCommand(context, loaded))
                }
            }
            is SaveSmartReplyCommand -> {
                // Only a null from the save leaves the failure in place. Any other value makes the
                // result a success carrying the replies loaded earlier.
                if (result != null) {
                    setResult(Result.success(replies))
                }
            }
        }
        return result
    }

    /**
     * The smart replies the server offers for a message, in its order.
     */
    @UrlPath(pathSegments = ["api", "v1", "messages", "smart_replies"])
    class Request(context: Context, params: Params) : GetServerRequest<Request.Params, List<SmartReply>>(context, params) {

        override fun onPostExecuteRequest(response: NetworkCommand.Response): List<SmartReply> {
            try {
                val items = JSONObject(response.respString).getJSONObject("body").getJSONArray("replies")
                // Each entry of the body's "replies" array becomes one SmartReply for the params'
                // login and message id, in the server's order. A missing "body" or "replies" fails
                // the request.
                return (0 until items.length()).map {
                    SmartReply(params.login, params.msgId, items.getString(it))
                }
            } catch (e: JSONException) {
                throw NetworkCommand.PostExecuteException(e)
            }
        }

        class Params(mailboxContext: MailboxContext,
                     @field:Param(method = HttpMethod.GET, name = "id") val msgId: String) :
            ServerCommandEmailParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext))
    }
}
