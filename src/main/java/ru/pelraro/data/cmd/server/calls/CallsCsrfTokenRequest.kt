/*
 * Fetches a CSRF token with the GET base class rather than the POST one. The token is taken from
 * the callsapi_csrf cookie held by networkService after the request, not parsed from the response
 * body.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.auth.request.SingleRequest
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Formats

@UrlPath(pathSegments = ["api", "v1", "token"])
class CallsCsrfTokenRequest(context: Context, params: ServerCommandBaseParams, authProvider: CallsAuthProvider) : CallsBaseGetRequest<ServerCommandBaseParams, CallsRepository.RequestCsrfTokenResult>(context, params, authProvider) {
    override fun onPostExecuteRequest(response: NetworkCommand.Response): CallsRepository.RequestCsrfTokenResult {
        return buildCsrfTokenResult(response)
    }

    /**
     * The result comes from the cookie lookup, so resp is not consulted here.
     */
    protected fun buildCsrfTokenResult(resp: NetworkCommand.Response): CallsRepository.RequestCsrfTokenResult {
        val token = extractCsrfToken();

        return CallsRepository.RequestCsrfTokenResult(token)
    }

    private fun extractCsrfToken(): String {
        val tokenCookieName = "callsapi_csrf"
        // The same cookie name is passed twice: once as is, and once through Formats.newUrlFormat.
        return SingleRequest.extractCookie(networkService, tokenCookieName, Formats.newUrlFormat(tokenCookieName))
    }
}
