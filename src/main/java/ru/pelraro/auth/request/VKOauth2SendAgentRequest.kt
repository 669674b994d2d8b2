/*
 * Runs the OAuth send-agent request with two VK-specific GET parameters. When an email was given,
 * it wraps the result together with that email.
 */
package ru.pelraro.auth.request

import android.content.Context

import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.data.cmd.server.AuthCommandStatus
import ru.pelraro.network.HostProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.Param
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "VKOauth2SendAgentRequest")
internal class VKOauth2SendAgentRequest(context: Context, hostProvider: HostProvider, authUri: String, private val email: String = "") :
    OAuthSendAgentRequest(context, VKParams(context), hostProvider, authUri) {
    class VKParams(context: Context) : OAuthSendAgentCommand.Params(context) {
        @Param(method = HttpMethod.GET, name = "simple")
        private val simple = 1

        @Param(method = HttpMethod.GET, name = "oauth2")
        private val oauth2: Int = if (AuthenticatorConfig.getInstance().isAvailable) 1 else 0
    }

    override fun getResult(): Any {
        // With no email passed, the base result is returned unchanged rather than wrapped in
        // SOCIAL_AUTH_OK.
        return if (!email.isNullOrEmpty()) {
            AuthCommandStatus.SOCIAL_AUTH_OK(email, super.getResult())
        } else {
            super.getResult()
        }
    }

}
