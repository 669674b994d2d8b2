/*
 * Posts a folder's id and new name to api/v1/folders/update along with the base login and folder
 * state; the answer's data is not read.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Renames a folder of the account.
 */
@UrlPath(pathSegments = ["api", "v1", "folders", "update"])
class UpdateFolder(context: Context, params: Params) : PostServerRequest<UpdateFolder.Params, Any?>(context, params) {

    /**
     * The reply body is ignored and the data is always null.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * id and name are POST params; login and folder state go to the base params.
     */
    class Params(@field:Param(method = HttpMethod.POST, name = "id") val id: Long, @field:Param(method = HttpMethod.POST, name = "name") val name: String,
                 login: String?, folderState: FolderState?) : ServerCommandBaseParams(login, folderState)
}
