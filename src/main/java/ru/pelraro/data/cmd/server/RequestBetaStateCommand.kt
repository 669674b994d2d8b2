/*
 * Fetches the beta state with a GET request that carries no login or folder state. The reply's
 * "body" object is handed whole to BetaStateParser.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.server.parser.BetaStateParser
import ru.pelraro.logic.betastate.BetaState
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.GetServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams

/**
 * Asks which build is the current beta and until when it runs; the answer's data is a
 * [BetaState].
 */
@UrlPath(pathSegments = ["api", "v1", "beta", "state"])
class RequestBetaStateCommand(context: Context)
    : GetServerRequest<ServerCommandBaseParams, BetaState>(context, ServerCommandBaseParams(null, null)) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): BetaState {
        try {
            // Text that is not JSON, or a reply without a "body" object, throws JSONException. It
            // is rethrown as PostExecuteException so the request fails instead of producing a
            // BetaState.
            return BetaStateParser().parseBetaState(JSONObject(response.respString).getJSONObject("body"))
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
