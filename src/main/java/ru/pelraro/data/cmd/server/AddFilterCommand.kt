/*
 * Posts a new mail filter for an account; a success carries no data. The filter's settings are
 * turned into one JSON string when Params is built, and that string is sent as the POST parameter
 * "filter". A custom delegate extends the server base delegate's error handling. When the error
 * body names a reason, that string becomes the ERROR data; otherwise the base handling decides the
 * status.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.ui.fragments.mailbox.FilterParameters

/**
 * Adds a filter to the account. A refusal is an error whose data is the server's reason
 * ("over_limit", "exists"), when it tells one.
 */
@UrlPath(pathSegments = ["api", "v1", "filters", "add"])
class AddFilterCommand(context: Context, params: Params) : PostServerRequest<AddFilterCommand.Params, Any?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    override fun getCustomDelegate(): NetworkCommand<Params, Any?>.NetworkCommandBaseDelegate {
        return object : ServerCommandBase<Params, Any?>.TornadoDelegate() {
            override fun onError(response: NetworkCommand.Response?): CommandStatus<*> {
                val reason = try {
                    // A null response, or a body that is not the expected JSON, gives no reason,
                    // so the base handling decides. optString with a null fallback gives null when
                    // the error key is absent.
                    JSONObject(response?.respString ?: "").getJSONObject("body").optString("error", null)
                } catch (e: JSONException) {
                    null
                }
                return if (reason != null) CommandStatus.ERROR(reason) else super.onError(response)
            }
        }
    }

    open class Params(login: String?, folderState: FolderState?, filter: FilterParameters)
        : ServerCommandBaseParams(login, folderState) {

        @field:Param(method = HttpMethod.POST, name = "filter")
        val filter: String = JSONObject()
                .put("from", JSONArray(filter.froms))
                .put("folders", JSONArray(filter.applyToFolders))
                .put("read", filter.isMarkAsRead)
                .put("move_to", filter.moveFolderId)
                .toString()
    }
}
