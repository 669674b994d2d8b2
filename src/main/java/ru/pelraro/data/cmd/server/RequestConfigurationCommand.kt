package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.network.HostProviderConfiguration
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Downloads the configuration kept on the RB server under the params' slot. A good reply is
 * parsed into a DTORawConfiguration that keeps its JSON; other replies give the usual statuses.
 */
@UrlPath(pathSegments = ["api", "v1", "configuration"])
@LogConfig(logLevel = Level.D, logTag = "RequestConfigurationCommand")
class RequestConfigurationCommand(context: Context, params: RbParams)
    : NetworkCommand<RbParams, DTORawConfiguration>(context, params,
        RbHostProvider(context, "rb_configuration", HostProviderConfiguration(true, true, false))) {

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(response: NetworkCommand.Response): DTORawConfiguration =
            OmicronConfigurationRequest.parseRawConfiguration(context, response)
}
