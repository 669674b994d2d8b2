package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.BaseRequestBody
import ru.pelraro.network.requestbody.JsonRequestBody
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.push.PushSettings

/**
 * Registers the device's push token for the account on the mail server, with its push settings
 * (the body RootPushSettings builds: status on or off, platform, token, settings).
 */
@UrlPath(pathSegments = ["api", "v1", "push", "settings"])
class PushSettingsRequest(context: Context, params: Params) : PostServerRequest<PushSettingsRequest.Params, Any?>(context, params) {

    override fun createRequestBody(): BaseRequestBody = JsonRequestBody(params.settings.toJson().toString(), this)

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(login: String?, folderState: FolderState?, val settings: PushSettings) : ServerCommandEmailParams(login, folderState)
}
