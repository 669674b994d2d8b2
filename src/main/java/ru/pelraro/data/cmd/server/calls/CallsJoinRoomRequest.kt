/*
 * Joins a room as a member through the v3 member endpoint. The room id fills the {room_id} path
 * segment and the nickname is sent as a POST parameter. Responses go first through
 * CallsResponseNoRoomAccessProcessor, which wraps the base processor. A body that reaches
 * onPostExecuteRequest is parsed into a RequestMemberResult holding the token, the join link and
 * ok_id.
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

@UrlPath(pathSegments = ["api", "v3", "room", "{room_id}", "member"])
class CallsJoinRoomRequest(
    context: Context,
    params: Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsJoinRoomRequest.Params, CallsRepository.RequestMemberResult>(context, params, authProvider) {
    class Params(
        roomId: String,
        userLogin: String,
        nickname: String,
        state: FolderState?
    ) : ServerCommandBaseParams(userLogin, state) {
        /**
         * The constructor arguments are copied into annotated private fields, so they are read
         * only as the path value and the POST parameter.
         */
        @field:Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId
        @field:Param(method = HttpMethod.POST, name = "nickname")
        private val nickName: String = nickname
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response): CallsRepository.RequestMemberResult {
        return parseJoinResult(response)
    }

    override fun getResponseProcessor(
        resp: NetworkCommand.Response,
        serverApi: ServerApi<out NetworkCommand<*, *>>?,
        customDelegate: NetworkCommand<Params, CallsRepository.RequestMemberResult>.NetworkCommandBaseDelegate
    ): ResponseProcessor {
        // The base processor is created first and becomes the inner processor of the no-access
        // wrapper.
        val inner = super.getResponseProcessor(resp, serverApi, customDelegate)
        return CallsResponseNoRoomAccessProcessor(customDelegate, inner, resp)
    }

    protected fun parseJoinResult(resp: NetworkCommand.Response): CallsRepository.RequestMemberResult {
        val answer = resp.responseBody
        try {
            val obj = JSONObject(answer)
            // Only the token is required: a missing "token" key, or a body that is not a JSON
            // object, throws JSONException, which is rethrown below as PostExecuteException.
            val token = obj.getString("token")
            // optString does not throw for absent keys, so a reply such as {"token":"t"} still
            // produces a result with token "t".
            val link = obj.optString("join_link")
            val okId = obj.optString("ok_id")

            return CallsRepository.RequestMemberResult(token, link, okId)
        } catch (e: JSONException) {
            e.printStackTrace()
            throw NetworkCommand.PostExecuteException(e)
        }
    }

    companion object {
        private val log: Log = Log.getLog(CallsJoinRoomRequest::class.java)
    }
}
