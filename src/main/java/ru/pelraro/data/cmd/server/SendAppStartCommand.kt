/*
 * POSTs the package name and the Android release string, both read when the command is created,
 * with no login or folder state attached. The reply is not read, and the data is null.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import android.os.Build
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Tells the server that the app was started on this device for the first time.
 */
@UrlPath(pathSegments = ["api", "v1", "stat", "app_start"])
class SendAppStartCommand(context: Context)
    : PostServerRequest<SendAppStartCommand.Params, Any?>(context, Params(context.packageName, Build.VERSION.RELEASE)) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Any? = null

    class Params(@field:Param(method = HttpMethod.POST, name = "app") val app: String,
                 @field:Param(method = HttpMethod.POST, name = "os_version") val osVersion: String)
        : ServerCommandBaseParams(null, null)
}
