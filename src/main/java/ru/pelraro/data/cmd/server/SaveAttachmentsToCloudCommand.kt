/*
 * POSTs the chosen attachments and the target cloud folder, then reads the saved files' urls and
 * the cloud's url from the reply. A custom Tornado delegate looks at error replies first. The
 * "cloud_is_full" reason gets its own status, and every other error goes on to the delegate's
 * usual onError.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.Attach
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Saves attachments of messages to a folder of the account's cloud. The answer's data is a
 * [Result]; a full cloud answers [MailCommandStatus.ERROR_CLOUD_IS_FULL].
 */
@UrlPath(pathSegments = ["api", "v1", "cloud", "save_attaches"])
class SaveAttachmentsToCloudCommand(context: Context, params: Params)
    : PostServerRequest<SaveAttachmentsToCloudCommand.Params, SaveAttachmentsToCloudCommand.Result>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val body = JSONObject(response.respString).getJSONObject("body")
            val urls = body.getJSONArray("files")
            // The "files" array fills Result.folder, in the server's order, and "cloud_url" fills
            // Result.files. A missing field throws and fails the request.
            return Result((0 until urls.length()).map { urls.getString(it) }, body.getString("cloud_url"))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    override fun getCustomDelegate(): NetworkCommand<Params, Result>.NetworkCommandBaseDelegate {
        return object : ServerCommandBase<Params, Result>.TornadoDelegate() {
            override fun onError(response: NetworkCommand.Response?): CommandStatus<*> {
                val reason = try {
                    // A null response is parsed as an empty string. That throws, and so, like a
                    // body with no "error" field, it yields null and falls through to
                    // super.onError.
                    JSONObject(response?.respString ?: "").getJSONObject("body").optString("error", null)
                } catch (e: JSONException) {
                    null
                }
                return if (reason == CLOUD_IS_FULL) MailCommandStatus.ERROR_CLOUD_IS_FULL<Any>() else super.onError(response)
            }
        }
    }

    class Params(mailboxContext: MailboxContext, attaches: Collection<Attach>,
                 @field:Param(method = HttpMethod.POST, name = "folder") val cloudFolder: String)
        : ServerCommandBaseParams(MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {

        /**
         * Built once, at construction, as a JSON array with one object per attachment, each
         * holding "message_id" and "part_id". For example, two attachments give an array of two
         * such objects. org.json's put removes a key whose value is null, so an attachment without
         * message content is sent without message_id.
         */
        @field:Param(method = HttpMethod.POST, name = "attaches")
        val attaches: String = JSONArray(attaches.map {
            JSONObject().put("message_id", it.messageContent?.id).put("part_id", it.partId)
        }).toString()
    }

    /**
     * folder holds the urls of the files saved in the cloud folder; files is the url of the cloud
     * where they are.
     */
    class Result(val folder: List<String>, val files: String)

    companion object {
        /**
         * Compared with the body's "error" field in onError.
         */
        private const val CLOUD_IS_FULL = "cloud_is_full"
    }
}
