package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.ui.fragments.mailbox.FilterParameters

/**
 * Changes a filter of the account (the one with filterId) to the given parameters, in the form
 * AddFilterCommand sends a new one.
 */
@UrlPath(pathSegments = ["api", "v1", "filters", "edit"])
class UpdateFilterCommand(context: Context, params: Params) : PostServerRequest<UpdateFilterCommand.Params, Any?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(login: String?, folderState: FolderState?, filter: FilterParameters,
                 @field:Param(method = HttpMethod.POST, name = "id") val filterId: String?)
        : AddFilterCommand.Params(login, folderState, filter)
}
