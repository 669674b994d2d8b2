/*
 * Wraps an OAuthSendAgentCommand in an AuthorizeRequest. It is built with either default command
 * params or caller-supplied ones, such as VKParams. Both constructors pass the context, host
 * provider and auth URI straight through to the command.
 */
package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.network.HostProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "OAuthSendAgentRequest")
open class OAuthSendAgentRequest : AuthorizeRequest<OAuthSendAgentCommand> {
    constructor(context: Context?, provider: HostProvider?, authUri: String?) : super(
        context,
        OAuthSendAgentCommand(context, provider, authUri)
    )

    constructor(
        context: Context?,
        params: OAuthSendAgentCommand.Params,
        provider: HostProvider?,
        authUri: String?
    ) : super(context, OAuthSendAgentCommand(context, params, provider, authUri))
}
