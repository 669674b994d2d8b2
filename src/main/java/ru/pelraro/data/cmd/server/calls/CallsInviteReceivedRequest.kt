/*
 * Marks a room invitation as received. It sends a PUT, rather than a POST, to the same invitation
 * path that CallsInviteMemberRequest uses, with a fixed JSON body. The POST base still supplies
 * the headers, the host and the response processing, and a processed response yields Unit.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import org.json.JSONObject
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.network.requestbody.BaseRequestBody
import ru.pelraro.network.requestbody.JsonRequestBody
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBaseParams

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member", "invitation"])
class CallsInviteReceivedRequest(
    context: Context,
    params: Params,
    authProvider: CallsAuthProvider
) : CallsBasePostRequest<CallsInviteReceivedRequest.Params, Unit>(context, params, authProvider) {
    class Params(
        roomId: String,
        userLogin: String,
        state: FolderState?
    ) : ServerCommandBaseParams(userLogin, state) {
        /**
         * Holds the constructor's roomId only so that the annotation can put it into the {room_id}
         * path segment.
         */
        @field:Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId
    }

    override fun onPostExecuteRequest(response: NetworkCommand.Response) {
        validateResponse(response)
    }

    protected fun validateResponse(resp: NetworkCommand.Response) {}

    override fun createRequestBody(): BaseRequestBody {
        val json = JSONObject()
        // The body is always {"status":"received"}, whatever the params hold.
        json.put("status", "received")
        val body = json.toString()
        return JsonRequestBody(body, this)
    }

    /**
     * Overrides the verb inherited from the base class, so the invitation resource is sent with
     * PUT.
     */
    override fun getRequestMethod(): NetworkService.RequestMethod {
        return NetworkService.RequestMethod.PUT
    }

    companion object
}
