/*
 * Sends a POST to the folder delete path with the folder's numeric id. The answer is not read.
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
 * Deletes a folder of the account.
 */
@UrlPath(pathSegments = ["api", "v1", "folders", "delete"])
class DeleteFolder(context: Context, params: Params) : PostServerRequest<DeleteFolder.Params, Any?>(context, params) {

    /**
     * No data is taken from the answer; the result is always null.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * id is sent as the POST field id. login and folderState may be null and go to the base
     * params.
     */
    class Params(@field:Param(method = HttpMethod.POST, name = "id") val id: Long,
                 login: String?, folderState: FolderState?) : ServerCommandBaseParams(login, folderState)
}
