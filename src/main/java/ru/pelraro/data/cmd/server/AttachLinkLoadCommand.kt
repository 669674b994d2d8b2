/*
 * Fetches, with a GET, the links of a message's attachment group. Each item of the body's "list"
 * array becomes an AttachLink, in the order the server gives. Params sends the group id, sender
 * and message id as query parameters, together with the base login and folder state.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.AttachLink
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Loads the links to the large files of a message (its attach link group); the answer's data is
 * a [Result] with them.
 */
@UrlPath(pathSegments = ["api", "v1", "attachlinks"])
class AttachLinkLoadCommand(context: Context, params: Params)
    : GetServerRequest<AttachLinkLoadCommand.Params, AttachLinkLoadCommand.Result>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Result {
        try {
            val items = JSONObject(response.respString).getJSONObject("body").getJSONArray("list")
            // name and url are required: one item missing either fails the whole reply with a
            // PostExecuteException. The other fields use opt getters, which fall back to an empty
            // string or 0.
            return Result((0 until items.length()).map {
                val item = items.getJSONObject(it)
                AttachLink(item.getString("name"), item.optString("content_type"), item.optLong("size"),
                        item.optString("file_id"), item.getString("url"))
            })
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    class Params(@field:Param(method = HttpMethod.GET, name = "group_id") val groupId: String?,
                 @field:Param(method = HttpMethod.GET, name = "from") val from: String?,
                 @field:Param(method = HttpMethod.GET, name = "id") val messageId: String?,
                 login: String?, folderState: FolderState?) : ServerCommandBaseParams(login, folderState)

    /**
     * An empty list means the group has no links; it is not an error.
     */
    class Result(val links: List<AttachLink>)
}
