/*
 * Fetches pending actions for a room with a GET request and turns the first recognised command in
 * the response into a CallsRepository.Action. The room id is sent both as a query parameter and as
 * the {room_id} URL segment. Responses first pass through the no-room-access processor, so a 403
 * forbidden/no_access_to_room body becomes an error status instead of being parsed here.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.util.log.Log

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "action"])
class CallsRoomActionsRequest(context: Context, params: Params, authProvider: CallsAuthProvider) :
        CallsBaseGetRequest<CallsRoomActionsRequest.Params, Any?>(context, params, authProvider) {
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Any? {
        return parseActions(resp)
    }

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<out NetworkCommand<*, *>>?, customDelegate: NetworkCommand<Params, Any?>.NetworkCommandBaseDelegate): ResponseProcessor {
        val responseProcessor: ResponseProcessor = super.getResponseProcessor(resp, serverApi, customDelegate)
        return CallsResponseNoRoomAccessProcessor(customDelegate, responseProcessor, resp)
    }

    /**
     * Walks commands in order and returns on the first entry whose command matches one of the
     * three action names. Unmatched entries are skipped, and an empty array or no match at all
     * yields Action.Unknown. For example, with entries [unrecognised, ACCEPT_CALL name, CALL
     * name], the result is the Answer built from the second entry.
     */
    protected open fun parseActions(resp: NetworkCommand.Response): CallsRepository.Action {
        val s = resp.respString
        try {
            val actionObject = JSONObject(s)
            val commands = actionObject.getJSONArray("commands")
            if (commands.length() > 0) {
                for (i in 0 until commands.length()) {
                    val action = commands.getJSONObject(i)
                    val command = action.getString("command")
                    val userId = action.getString("id")
                    // call_params is optional; when it is absent, the room, call and caller ids
                    // all become empty strings. command and id are required and throw if missing.
                    val callParams = action.optJSONObject("call_params")
                    // The room id is taken from the conversation_params key.
                    val roomId = callParams?.optString("conversation_params") ?: ""
                    val callId = callParams?.optString("call_id") ?: ""
                    val callerId = callParams?.optString("caller_id") ?: ""
                    when (command) {
                        ActionsTypes.ACCEPT_CALL.getActionName() -> {
                            return CallsRepository.Action.Answer(userId, roomId,callId,callerId)
                        }
                        ActionsTypes.ADD_PARTICIPANT.getActionName() -> {
                            return CallsRepository.Action.Add(userId, roomId,callId,callerId)
                        }
                        ActionsTypes.CALL.getActionName() -> {
                            return CallsRepository.Action.Call(userId, roomId,callId,callerId)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            LOG.e(e.message, e)
            e.printStackTrace()
            // A missing required key or a malformed body is logged and rethrown as
            // PostExecuteException, so a bad payload fails the command rather than producing
            // Unknown.
            throw NetworkCommand.PostExecuteException(e)
        }
        return CallsRepository.Action.Unknown
    }

    class Params(login: String,
                 state: FolderState?,
                 @field:Param(method = HttpMethod.GET, name = "room_id") private val roomId: String) :
            ServerCommandBaseParams(login, state) {

        /**
         * Copies roomId so that the same value also fills the {room_id} path segment.
         */
        @field:Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId

    }

    companion object {
        private val LOG = Log.getLog(CallsRoomActionsRequest::class.java)
    }
}
