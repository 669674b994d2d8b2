/*
 * Sends a POST to the folder create path with the new folder's name. Login and folder state go
 * through the base params, and the answer is not read.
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
 * Creates a folder of the account with the given name.
 */
@UrlPath(pathSegments = ["api", "v1", "folders", "create"])
class CreateFolder(context: Context, params: Params) : PostServerRequest<CreateFolder.Params, Any?>(context, params) {

    /**
     * No data is taken from the answer; the result is always null.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    /**
     * name is sent as the POST field name. login and folderState may be null and are handed to the
     * base params.
     */
    class Params(@field:Param(method = HttpMethod.POST, name = "name") val name: String,
                 login: String?, folderState: FolderState?) : ServerCommandBaseParams(login, folderState)
}
