/*
 * Builds a DELETE request against a room's member invitation path, with the invitee and a reason
 * sent as a JSON body. The room id from Params fills the {room_id} segment of the URL.
 */
package ru.pelraro.data.cmd.server.calls

import org.json.JSONObject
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
class CallsRespondToInviteRequest protected constructor() : CallsBasePostRequest<CallsRespondToInviteRequest.Params, Any?>(null, null, null) {
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Any? {
        return onResponse(resp)
    }

    protected open fun onResponse(resp: NetworkCommand.Response) {
    }

    /**
     * Overrides the method chosen by the base class, so this request goes out as DELETE.
     */
    override fun getRequestMethod(): NetworkService.RequestMethod {
        return NetworkService.RequestMethod.DELETE
    }

    override fun createRequestBody(): BaseRequestBody {
        val json = JSONObject()
        json.put("reason", params.reason)
        // The invitee email is sent under the user_id key.
        json.put("user_id", params.inviteeEmail)
        return JsonRequestBody(json.toString(), this)
    }

    class Params(roomId: String, val reason: String, val inviteeEmail: String, userLogin: String, state: FolderState?) : ServerCommandBaseParams(userLogin, state) {
        /**
         * The room id is kept only in this annotated field, which marks it as the URL parameter
         * named room_id.
         */
        @field:Param(method = HttpMethod.URL, name = "room_id")
        private val roomIdUrlPath: String = roomId
    }
}
