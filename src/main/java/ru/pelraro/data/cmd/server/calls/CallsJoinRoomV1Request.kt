/*
 * Sends a join-room request to the room's member path. It wraps the base response processor so
 * that a 403 body reporting no access to the room becomes a dedicated error status, while other
 * responses go to the base processor.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.UrlPath

@UrlPath(pathSegments = ["api", "v1", "room", "{room_id}", "member"])
class CallsJoinRoomV1Request(context: Context, params: CallsJoinRoomRequest.Params, authProvider: CallsAuthProvider) : CallsBasePostRequest<CallsJoinRoomRequest.Params, Any?>(context, params, authProvider) {
    /**
     * Delegates to onResponse, whose body is empty here, so the value returned is Unit.
     */
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): Any? {
        return onResponse(resp)
    }

    protected open fun onResponse(resp: NetworkCommand.Response) {

    }

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<out NetworkCommand<*, *>>?, customDelegate: NetworkCommand<CallsJoinRoomRequest.Params, Any?>.NetworkCommandBaseDelegate): ResponseProcessor {
        val responseProcessor: ResponseProcessor = super.getResponseProcessor(resp, serverApi, customDelegate)
        return CallsResponseNoRoomAccessProcessor(customDelegate, responseProcessor, resp)
    }
}
