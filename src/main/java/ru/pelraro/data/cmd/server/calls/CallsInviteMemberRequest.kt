/*
 * Invites a user into a room. The room id fills the {room_id} path segment, and the invitee is
 * sent in a JSON body under user_id. Responses go first through CallsResponseInviteErrorProcessor,
 * which gets the base processor as its inner one. A response that reaches onPostExecuteRequest
 * produces Unit.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONObject
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.BaseRequestBody
import ru.pelraro.network.requestbody.JsonRequestBody
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member", "invitation"])
class CallsInviteMemberRequest(
    context: Context,
    params: Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsInviteMemberRequest.Params, Unit>(context, params, authProvider) {
    class Params(
        roomId: String,
        val emailToInvite: String,
        userLogin: String,
        state: FolderState?
    ) : ServerCommandBaseParams(userLogin, state) {
        /**
         * The constructor's roomId is copied into this annotated field so it fills the path
         * placeholder; the parameter itself is not kept.
         */
        @field:Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        validateResponse(response)
    }

    /**
     * Empty, so once a response passes the processors nothing more is checked.
     */
    protected fun validateResponse(resp: NetworkCommand.Response) {}

    override fun getResponseProcessor(
        resp: NetworkCommand.Response,
        serverApi: ServerApi<out NetworkCommand<*, *>>?,
        customDelegate: NetworkCommand<Params, Unit>.NetworkCommandBaseDelegate
    ): ResponseProcessor {
        // The base processor is built first and passed in, which keeps the common calls handling
        // inside the invitation processor.
        val inner = super.getResponseProcessor(resp, serverApi, customDelegate)
        return CallsResponseInviteErrorProcessor(customDelegate, inner, resp)
    }

    override fun createRequestBody(): BaseRequestBody {
        val json = JSONObject()
        // The cast is needed because params is typed as the generic base; the email string is sent
        // as the user_id value.
        json.put("user_id", (params as Params).emailToInvite)
        val body = json.toString()
        // Params declares no POST-annotated fields, so this JSON string is the only body content
        // built here.
        return JsonRequestBody(body, this)
    }

    companion object
}
